/*
 * A full-screen overlay that shows a photo bitmap under a toolbar with a white close icon. It
 * slides in with MoveAnimation.UP and out with DOWN, each lasting 300 ms. The host activity must
 * implement BitmapLoaderListener, and a tap on the close icon is reported to it with this
 * fragment. showBitmap writes into a view found in onCreateView. The optional PhotoCloseListener
 * is called with this fragment whenever the view is created.
 */
package au.gov.sa.my.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.gov.sa.my.R;

import com.labo.kaji.fragmentanimations.MoveAnimation;
import au.gov.sa.my.ui.contracts.BitmapLoaderView;

public class LargePhotoFragment extends Fragment implements BitmapLoaderView {

    public interface PhotoCloseListener {
        void onClose(LargePhotoFragment fragment);
    }

    // Data
    private ImageView photoView;

    // Event Listener
    private BitmapLoaderListener callback;
    /**
     * Set only through setCloseListener and used only in onViewCreated.
     */
    private PhotoCloseListener closeListener;

    /**
     * True while this overlay is added to the screen (ViewCredentialActivity's back handling).
     */
    public boolean isShowing() {
        // False both before the fragment is added and once its removal has begun.
        return isAdded() && !isRemoving();
    }

    public static LargePhotoFragment newInstance() {
        return new LargePhotoFragment();
    }

    public LargePhotoFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host makes attach fail, since the close icon has no other way to report.
        if (context instanceof BitmapLoaderListener) {
            this.callback = (BitmapLoaderListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_large_photo,
                container,
                false
        );

        Toolbar toolbar = view.findViewById(
                R.id.large_photo_fragment_toolbar
        );

        photoView = view.findViewById(
                R.id.large_photo_fragment_photo_holder
        );

        // The white filter tints the close icon. The toolbar here is local, because nothing else
        // in this fragment changes it.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_close_24dp);
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callback is cleared in onDetach(). Clicks after that do nothing.
                if (callback != null) {
                    callback.onBitmapLoaderViewClosed(LargePhotoFragment.this);
                }
            }
        });

        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit,
                                       boolean enter,
                                       int nextAnim) {
        // transit and nextAnim are ignored. The direction depends only on whether the fragment is
        // entering.
        if (enter) {
            return MoveAnimation.create(
                    MoveAnimation.UP,
                    enter,
                    300L
            );
        } else {
            return MoveAnimation.create(
                    MoveAnimation.DOWN,
                    enter,
                    300L
            );
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment, so one listener can tell overlays apart. It runs on every view
        // creation, including recreation.
        if (closeListener != null) {
            closeListener.onClose(this);
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // photoView is set in onCreateView, so this must run after the view exists.
        photoView.setImageBitmap(bitmap);
    }

    public void setCloseListener(PhotoCloseListener listener) {
        this.closeListener = listener;
    }
}
