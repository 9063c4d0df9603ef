package app.joystick;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.g_2;
import androidx.appcompat.app.k_2;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.DialogClickListener;
import app.handlers.SplashScreenDelegate;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

/**
 * Row showing one proxy name. A tap opens the proxy context menu, and a long press shares the
 * whole list.
 */
public final class ProxyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final TextView textView;
    public final SplashScreenDelegate delegate;

    public ProxyViewHolder(View itemView, SplashScreenDelegate delegate) {
        super(itemView);
        this.delegate = delegate;
        textView = itemView.findViewById(R.id.list_item_text);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // delegate is whatever the adapter held when this holder was created and may be null.
        if (delegate == null) {return;}
        final int position = getBindingAdapterPosition();
        // NO_POSITION while the row is being removed or the adapter is changing.
        if (position == RecyclerView.NO_POSITION) {return;}

        MainActivity activity = delegate.activity;
        try {
            String proxyName = activity.proxyAdapter.getItemAt(position);
            // No menu for an empty or out-of-range name, or when AdUtils.isAllowed refuses.
            if (TextUtils.isEmpty(proxyName) || !AdUtils.isAllowed(activity)) {
                return;
            }

            k_2 builder = new k_2(activity);
            String title = activity.getString(R.string.app_menu);
            g_2 params = (g_2) builder.d;
            params.d = title;
            DialogClickListener listener = new DialogClickListener(activity, proxyName, 1);
            params.n = params.a.getResources().getTextArray(R.array.context_menu_proxy);
            params.p = listener;
            builder.f().show();
        } catch (Exception e) {
            AdUtils.showToast(activity.getString(R.string.app_error));
        }

    }

    @Override
    public final boolean onLongClick(View v) {
        // -1 is RecyclerView.NO_POSITION; what gets shared does not depend on which row was
        // pressed.
        if (delegate == null || getBindingAdapterPosition() == -1) {return false;}
        delegate.activity.shareProxyList();
        return true;
    }
}
