/*
 * Base screen for entering a four-digit PIN, with optional fingerprint entry. Subclasses supply
 * verifyPin and onAuthSuccess and may turn on fingerprint support. Text changes in the PIN field
 * drive animateDigit, which animates one of four indicator images. When the fourth digit's
 * animation ends, the PIN goes to onPinComplete and then to verifyPin. filledCount records how
 * many indicators show as filled and must stay in step with the field's length. Wrong PINs go
 * through handleIncorrectPin, which counts failures in the preference store and logs the session
 * out at three.
 */
package au.gov.sa.my.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.di2.PinComponent;
import au.gov.sa.my.fingerprint.FingerprintAuthenticator;
import au.gov.sa.my.fingerprint.FingerprintCallback;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.controls.PinEditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePinActivity extends androidx.appcompat.app.AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_pin)
    protected PinEditText txtPin;
    @BindView(R.id.img_fingerprint)
    ImageView imgFingerprint;
    @BindViews({R.id.img_pin_indicator_1, R.id.img_pin_indicator_2, R.id.img_pin_indicator_3, R.id.img_pin_indicator_4})
    ImageView[] imgPinIndicators;
    @BindView(R.id.txt_enter_pin_caption)
    protected TextView txtCaption;

    /**
     * Set by the PinComponent inject call in onCreate, as are userRepository and sessionManager.
     */
    PinManager pinManager;
    PreferenceStore userRepository;
    AccountSession sessionManager;

    FingerprintAuthenticator fingerprintHelper;

    /**
     * Number of indicators currently shown filled; compared with the new text length to choose
     * between filling and clearing.
     */
    int filledCount = 0;

    private Handler handler;
    /**
     * Start value for the alpha of indicator animations; setIndicatorsEmphasis changes it to 0.5
     * or 0.08.
     */
    private float indicatorAlpha = .16f;
    /**
     * Milliseconds onResume waits before opening the fingerprint dialog; 0 unless a subclass calls
     * setDelay.
     */
    private int delay = 0;

    /**
     * Set while a fingerprint dialog is open, so a second showFingerprintDialog call returns
     * early.
     */
    private final AtomicBoolean submitting = new AtomicBoolean(false);
    /**
     * When false, a wrong PIN is checked against the stored count without adding one to it.
     */
    private boolean countFailedAttempts = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);

        ButterKnife.bind(this);

        // Injection comes before the fingerprint check below, which reads the injected
        // userRepository.
        PinComponent.builder()
                .setSessionComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);

        this.setSupportActionBar(toolbar);

        fingerprintHelper = new FingerprintAuthenticator(this);

        txtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including the setText("") calls in resets, passes the new length so
                // the indicators follow the field.
                animateDigit(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txtPin.setOnEditorActionListener(this::onPinEditorAction);
        txtPin.setOnBackClickedListener(this::onPinBackClicked);

        //show or hide the fingerprint icon
        if (isFingerprintAvailable() && supportsFingerprint()) {
            imgFingerprint.setVisibility(View.VISIBLE);
            imgFingerprint.setOnClickListener(this::onFingerprintClicked);
        } else {
            imgFingerprint.setVisibility(View.INVISIBLE);
        }
    }

    private boolean onPinEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returns true in every case, so the editor action is consumed. A length other than 4
        // clears the field and shakes the wrong-length caption; exactly 4 is left to the
        // text-watcher path.
        if (view.getText().length() != 4) {
            txtCaption.setText(getText(R.string.pin_caption_wrong_length));
            txtPin.setText("");
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            txtCaption.startAnimation(shake);
        }
        return true;
    }

    private void onPinBackClicked(PinEditText pinEditText) {
        finish();
    }

    private void onFingerprintClicked(View view) {
        showFingerprintDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Indicators start at 0.66 scale, the from value of the fill animation, so a filled
        // indicator grows to full size.
        for (ImageView imageView : imgPinIndicators) {
            imageView.setScaleX(0.66f);
            imageView.setScaleY(0.66f);
        }

        if (supportsFingerprint() && isFingerprintAvailable()) {
            // A handler is created only on this path, so onPause's callback removal is skipped
            // when fingerprint is not in use.
            handler = new Handler(getMainLooper());

            // show the fingerprint dialog after the configured delay
            handler.postDelayed(this::showFingerprintDialog, delay);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            showKeyboard();
        }
    }

    @Override
    protected void onPause() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (handler != null) {
            // Drops a pending delayed showFingerprintDialog so the dialog cannot open after the
            // screen is paused.
            handler.removeCallbacksAndMessages(null);
        }

        super.onPause();
    }

    protected void setCountFailedAttempts(boolean countFailedAttempts) {
        this.countFailedAttempts = countFailedAttempts;
    }

    protected void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Subclasses override this to return true; with false the fingerprint icon stays hidden and
     * the keyboard is shown instead.
     */
    protected boolean supportsFingerprint() {
        return false;
    }

    protected abstract void verifyPin(String pin);

    protected abstract void onAuthSuccess();

    protected void onPinComplete(String pin) {
        // Guards verifyPin so only four-character input is checked.
        if (pin.length() == 4) {
            verifyPin(pin);
        }
    }

    protected void handleIncorrectPin() {
        // Stored count plus this attempt. At 3 or more, the keyboard is hidden from the focused
        // view (or a throwaway view if none has focus). The application is then marked for auto
        // logout, the session is logged out, and the method returns without storing the count.
        // Example: stored 2 with counting on gives 3 and logs out; stored 1 gives 2, which is
        // saved, and the PIN is cleared under a shaking incorrect caption.
        int incorrectCount = userRepository.getIncorrectCount();
        if (countFailedAttempts) {
            incorrectCount++;
        }
        if (incorrectCount >= 3) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view == null) {
                view = new View(this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            DigitalPassApplication.from(this).markAutoLogout();
            sessionManager.logout();
            return;
        }
        userRepository.setIncorrectCount(incorrectCount);
        resetPin();
        txtCaption.setText(R.string.pin_caption_incorrect);
        txtPin.setText("");
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        txtCaption.startAnimation(shake);
    }

    protected void setIndicatorsEmphasis(boolean brighter) {
        // Also sets the start alpha for later indicator animations, since buildIndicatorAnimators
        // reads indicatorAlpha.
        indicatorAlpha = brighter ? .5f : .08f;

        for (ImageView imageView : imgPinIndicators) {
            imageView.setAlpha(indicatorAlpha);
        }
    }

    public boolean isFingerprintAvailable() {
        return userRepository.isFingerprintEnabled()
                && fingerprintHelper.isFingerprintAvailable();
    }

    private void animateDigit(int newCount) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);

        ImageView target;
        // Typing from 2 to 3 characters animates index 2 forward. Deleting from 3 to 2 also
        // targets index 2, but with the reversed interpolator, so it shrinks and fades back. Any
        // length not above filledCount takes the clearing path at index newCount.
        if (newCount > filledCount) {
            //filling
            target = imgPinIndicators[newCount - 1];
        } else {
            //clearing
            target = imgPinIndicators[newCount];
            set.setInterpolator(BasePinActivity::invertProgress);
        }

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Completion waits for the fourth indicator's animation to end, then reads the
                // field's current text.
                if (newCount == 4) {
                    onPinComplete(txtPin.getText().toString());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        set.playTogether(buildIndicatorAnimators(target));
        set.start();
        // Updated right after start so the next text change is compared with this length.
        filledCount = newCount;
    }

    protected void showCaptionRes(int resId) {
        txtCaption.setText(resId);
    }

    protected void animateIndicatorsReset(AnimationCompleteListener listener) {
        // Records three, so a later length of 4 counts as filling index 3 and a shorter length
        // counts as clearing.
        filledCount = 3;

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        for (ImageView imageView : imgPinIndicators) {
            set.playTogether(buildIndicatorAnimators(imageView));
        }
        set.start();

        // When given, the listener runs onAnimationComplete once all four indicators have finished
        // animating to full.
        if (listener != null) {
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onAnimationComplete();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    interface AnimationCompleteListener {
        void onAnimationComplete();
    }

    protected void resetPin() {
        // The text watcher fires during setText while filledCount still holds the old value, so it
        // takes the clearing path for index 0; filledCount is zeroed afterwards.
        txtPin.setText("");
        filledCount = 0;

        for (ImageView imageView : imgPinIndicators) {
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            // invertFraction flips the interpolated progress, so each indicator runs from scale 1
            // down to 0.66 and from full alpha down to indicatorAlpha.
            set.setInterpolator(BasePinActivity::invertFraction);
            set.playTogether(buildIndicatorAnimators(imageView));
            set.start();
        }
    }

    private static float invertFraction(float fraction) {
        return 1f - fraction;
    }

    private static float invertProgress(float progress) {
        return 1f - progress;
    }

    @OnClick(R.id.txt_enter_pin_caption)
    protected void showKeyboard() {
        // Focus and the soft-input request happen 100 ms later. The method also serves as the
        // caption's click handler.
        txtPin.postDelayed(new Runnable() {
            @Override
            public void run() {
                txtPin.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(txtPin, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    private Set<Animator> buildIndicatorAnimators(ImageView target) {
        // Overshoot with tension 8 makes the scale pass beyond 1 before settling back.
        OvershootInterpolator interpolator = new OvershootInterpolator(8f);
        LinearInterpolator linear = new LinearInterpolator();

        Animator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.66f, 1f);
        scaleX.setInterpolator(interpolator);

        Animator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.66f, 1f);
        scaleY.setInterpolator(interpolator);

        Animator alpha = ObjectAnimator.ofFloat(target, "alpha", indicatorAlpha, 1f);
        alpha.setInterpolator(linear);

        // Animates the image's colour filter from black to white using ARGB interpolation between
        // the two colour ints.
        Animator colorFilter = ObjectAnimator
                .ofObject(target
                        , "colorFilter"
                        , new ArgbEvaluator()
                        , getResources().getColor(R.color.black)
                        , getResources().getColor(R.color.white));
        colorFilter.setInterpolator(linear);
        colorFilter.setDuration(50);

        Set<Animator> results = new HashSet<>();
        results.add(scaleX);
        results.add(scaleY);
        results.add(alpha);
        results.add(colorFilter);

        return results;
    }

    private void showFingerprintDialog() {
        //ensure that we only allow one dialog to be open at a time
        if (!submitting.compareAndSet(false, true)) return;

        final boolean dismissable = false;

        fingerprintHelper.showDialog(dismissable, new FingerprintCallback() {
            @Override
            public void onSuccess() {
                BasePinActivity.this.onAuthSuccess();
                submitting.set(false);
            }

            @Override
            public void onDismissed() {
                submitting.set(false);
                // After dismissal the keyboard is shown so the PIN can be typed instead.
                BasePinActivity.this.showKeyboard();
            }

            @Override public void onCancel() {
            }
        });
    }

}
