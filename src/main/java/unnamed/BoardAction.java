package unnamed;

/**
 * Tag 6: the splash screen's keep-on-screen condition for a fresh launch of MainActivity. Nothing
 * in the app holds a startup step that the splash has to wait for, so it answers false and the
 * splash leaves with the first frame.
 */
public final class BoardAction implements SplashHelper.KeepCondition {
    public final byte tag;

    public BoardAction(byte tag) {
        this.tag = tag;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return false;
    }
}
