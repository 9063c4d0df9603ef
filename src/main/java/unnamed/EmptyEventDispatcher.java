/*
 * Forwards only the trigger event to the target dispatcher, as a new EventCall with a null first
 * argument and kind 0. The prepared event does nothing.
 */
package unnamed;

public final class EmptyEventDispatcher implements AdEventHook {
    public final AdEventDispatcher target;
    public EmptyEventDispatcher(AdEventDispatcher target) {
        this.target = target;
    }

    @Override
    public final void onPrepared() {
    }
    
    @Override
    public final void onTriggered() {
        AdEventDispatcher dispatcher = this.target;
        EventCall call = new EventCall(null, (byte) 0);
        dispatcher.dispatch(call);
    }
}
