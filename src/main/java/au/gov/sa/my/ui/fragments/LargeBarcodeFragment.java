/*
 * A full-screen overlay that shows a barcode bitmap under a toolbar with a white close icon. It
 * slides in with MoveAnimation.LEFT and out with RIGHT. The host activity must implement
 * BitmapView.BitmapViewListener, and a tap on the close icon is reported to it. Callers drive the
 * overlay through showImage, setLoading and setColour. These touch views found in onCreateView, so
 * they need the view to exist first. A separate, optional BarcodeCloseListener runs whenever the
 * view is created.
 */
package au.gov.sa.my.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.gov.sa.my.R;

import com.labo.kaji.fragmentanimations.MoveAnimation;
import au.gov.sa.my.ui.contracts.BitmapView;

public class LargeBarcodeFragment extends Fragment implements BitmapView {

    public interface BarcodeCloseListener {
        void onClose();
    }

    /**
     * All three are null until onCreateView runs.
     */
    protected Toolbar toolbar;
    protected ImageView barcodeView;
    protected ProgressBar loadingBar;

    // Event listener
    private BitmapViewListener callback;
    /**
     * Set only through setCloseListener. It is called from onViewCreated, not when the close icon
     * is tapped.
     */
    private BarcodeCloseListener closeListener;

    /**
     * True while this overlay is added to the screen (ViewCredentialActivity's back handling).
     */
    public boolean isShowing() {
        // isRemoving() becomes true once a removal has begun, so this returns false during the
        // exit slide even though the fragment is still attached.
        return isAdded() && !isRemoving();
    }

    public static LargeBarcodeFragment newInstance() {
        return new LargeBarcodeFragment();
    }

    public LargeBarcodeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_large_barcode,
                container,
                false
        );

        toolbar = view.findViewById(R.id.large_barcode_fragment_toolbar);
        barcodeView = view.findViewById(R.id.large_barcode_fragment_barcode);
        loadingBar = view.findViewById(R.id.large_barcode_fragment_loading_bar);

        // The white filter tints the close icon so it shows against the toolbar colour set by
        // setColour.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_close_24dp);
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callback is cleared in onDetach(). Clicks after that do nothing.
                if (callback != null) {
                    callback.onBitmapViewClosed(LargeBarcodeFragment.this);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, including when the view is recreated. Nothing here
        // is called when the overlay goes away.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that doesn't implement the listener makes attach fail, since the close icon has
        // no other way to report.
        if (context instanceof BitmapView.BitmapViewListener) {
            this.callback = (BitmapViewListener) context;
        } else {
            throw new RuntimeException(context + " must implement CallbackListener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    @Override
    public Animation onCreateAnimation(int transit,
                                       boolean enter,
                                       int nextAnim) {
        // transit and nextAnim are ignored. Entering uses LEFT and leaving uses RIGHT, each
        // lasting 300 ms.
        if (enter) {
            return MoveAnimation.create(
                    MoveAnimation.LEFT,
                    enter,
                    300L
            );
        } else {
            return MoveAnimation.create(
                    MoveAnimation.RIGHT,
                    enter,
                    300L
            );
        }
    }

    @Override
    public void showImage(Bitmap image) {
        // On API 21 and above the new barcode cross-fades in. Older versions swap the bitmap at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animateBarcodeChange(image).start();
        } else {
            barcodeView.setImageBitmap(image);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // INVISIBLE keeps the bar's space in the layout, so showing or hiding it does not shift
        // the barcode.
        loadingBar.setVisibility(
            loading ? View.VISIBLE : View.INVISIBLE
        );
    }

    @Override
    public void setColour(int colour) {
        toolbar.setBackgroundColor(colour);
    }

    public void setCloseListener(BarcodeCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Fades the barcode out, then fades it back in with the new bitmap. setDuration on the
     * AnimatorSet applies to each child, so the whole change takes 600 ms. A quarter of the way
     * through the fade-out, for example, alpha is 1 - 0.25 = 0.75.
     */
    private Animator animateBarcodeChange(final Bitmap bitmap) {
        ValueAnimator outAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        outAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                barcodeView.setAlpha(1 - value);
            }
        });

        ValueAnimator inAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        inAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                barcodeView.setAlpha(value);
            }
        });
        // The swap waits until the fade-in starts, when alpha is 0, so the old image is never
        // shown with the new one.
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                barcodeView.setImageBitmap(bitmap);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially makes the fade-in start only after the fade-out ends. This is what puts
        // the swap at zero alpha.
        animatorSet.playSequentially(outAnimator, inAnimator);
        animatorSet.setDuration(300);

        return animatorSet;
    }
}
