/*
 * Inflates activity_splash and checks that its banner container exists before building the
 * binding; getRoot returns the layout's outer FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroVo.pdfreader.R;

/** View binding of the splash screen (activity_splash): the banner slot goForCaching fills. */
public final class SplashBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    private SplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer) {
        this.rootView = rootView;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout_ attributes on the root are not turned into layout parameters.
        View root = inflater.inflate(R.layout.activity_splash, null, false);
        FrameLayout adContainer = ViewBindings.findChildViewById(root, R.id.adContainer);
        // The message carries the id's full resource name, so a layout lacking adContainer fails
        // here rather than at first use.
        if (adContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.adContainer)));
        }
        // The cast assumes the layout's root is a FrameLayout; any other root throws
        // ClassCastException.
        return new SplashBinding((FrameLayout) root, adContainer);
    }
}
