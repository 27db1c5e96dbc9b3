/*
 * Shows a progress screen while the match repository syncs, counting each item its refresh subject
 * emits. Once sync finishes and a further three seconds pass, it marks auto-adding done, plays a
 * done animation, and then opens the credential list. onCreate binds views, injects the two
 * repositories and turns include-all off. onStart builds one merged Rx subscription, and onPause
 * disposes it and finishes the activity, so the flow never resumes once the screen leaves the
 * foreground. The done animation is built from small ValueAnimators whose update listeners write
 * alpha, translation, text size or layout size straight onto the bound views.
 */
package au.gov.sa.my.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.AutoAddComponent;
import au.gov.sa.my.repositories.CredentialInteractor;
import au.gov.sa.my.repositories.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AutoAddActivity extends BaseDigitalPassActivity {
    @BindView(R.id.progress_spinner) protected ProgressBar progressSpinner;
    @BindView(R.id.done_circle) protected View doneCircle;
    @BindView(R.id.description) protected TextView descriptionTextView;
    @BindView(R.id.match_count) protected TextView matchFoundTextView;
    @BindView(R.id.tick) protected ImageView tickImageView;

    /**
     * Set by the AutoAddComponent inject call in onCreate; supplies the refresh stream counted on
     * screen and the sync whose end starts the completion sequence.
     */
    protected CredentialInteractor matchRepository;
    /**
     * Also injected in onCreate; only used here to record that auto-adding finished.
     */
    protected PreferenceStore userRepository;

    /**
     * Kept so onStart starts the flow at most once per activity and onPause can dispose it.
     */
    private Disposable subscription;
    /**
     * Number of refresh emissions seen so far; starts at 0 to match the label text set in
     * onCreate.
     */
    private AtomicInteger matchCount = new AtomicInteger(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auto_add);

        ButterKnife.bind(this);

        // Tints the spinner's indeterminate drawable white; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progressSpinner.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);

        // Uses the generic count string with 0 so the label is filled before any emission arrives.
        String initialText = getString(R.string.auto_add_progress_string_generic, 0);
        matchFoundTextView.setText(initialText);

        // Injection has to come before setIncludeAll, which dereferences the injected
        // matchRepository.
        AutoAddComponent.newBuilder()
                .appComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);

        matchRepository.setIncludeAll(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs again whenever the activity returns to the foreground; an existing
        // subscription means the flow is already running, so a second one is not started.
        if (subscription != null) {
            return;
        }

        // Two branches run in parallel. The first counts each refresh emission on the main thread.
        // The second runs sync on an io thread, waits three seconds, then plays the completion
        // sequence on the main thread. mergeArray completes only when both complete, and an error
        // in either ends the whole merge.
        subscription = Completable.mergeArray(
                matchRepository.getRefreshSubject()
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMapCompletable(match -> buildMatchCounter()),
                matchRepository.sync()
                                .subscribeOn(Schedulers.io())
                                .andThen(Observable.timer(3L, TimeUnit.SECONDS).firstOrError())
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMapCompletable(elapsed -> buildCompletionSequence())
                                .subscribeOn(Schedulers.computation())
        ).subscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Copied into a local so the null check and the dispose call act on the same reference.
        Disposable subscription = this.subscription;

        if (subscription != null) {
            subscription.dispose();
        }

        // Finishing here means that leaving the screen mid-sync abandons the flow instead of
        // resuming it later.
        finish();
    }

    private Completable buildMatchCounter() {
        return Completable.fromAction(this::incrementMatchCount);
    }

    private void incrementMatchCount() {
        // incrementAndGet returns the new value, so the first emission gives 1 and selects the
        // singular string; 2 and above use the generic string with the number.
        int count = matchCount.incrementAndGet();

        if (count == 1) {
            matchFoundTextView.setText(R.string.auto_add_progress_string_one);
        } else {
            String countText = getString(R.string.auto_add_progress_string_generic, count);
            matchFoundTextView.setText(countText);
        }
    }

    /**
     * Order matters: the done flag is written first, then the animator is built on the main
     * thread, then it is started when the returned Completable is subscribed.
     */
    private Completable buildCompletionSequence() {
        return Completable.fromAction(this::markAutoAddingDone)
                .andThen(Single.fromCallable(this::buildDoneAnimator))
                .flatMapCompletable(AutoAddActivity::startAnimationAsync);
    }

    private void markAutoAddingDone() {
        userRepository.setAutoAddingDone(true);
    }

    /**
     * Plays three steps in sequence. Step one spends 400 ms fading out the description and
     * spinner. Step two spends 400 ms fading in the done circle while moving the count text below
     * it. Step three is the circle pulse, and the tick drawable starts when it starts. The end
     * listener opens the credential list with a fade and finishes this screen.
     */
    private AnimatorSet buildDoneAnimator() throws Exception {
        AnimatorSet step1 = new AnimatorSet();
        step1.setDuration(400);
        step1.playTogether(buildFadeOutDescription(), buildFadeOutSpinner());

        AnimatorSet step2 = new AnimatorSet();
        step2.setDuration(400);
        step2.playTogether(buildFadeInDone(), buildTickMoveAnimator());

        final Animator step3 = buildDoneCircleAnimator();
        step3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                showAnimatedTick();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(step1, step2, step3);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startActivity(new Intent(AutoAddActivity.this, CredentialListActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });

        return set;
    }

    /**
     * Wrapping start in a Completable defers it until the chain subscribes to it, which happens
     * after the switch to the main thread.
     */
    private static CompletableSource startAnimationAsync(AnimatorSet animator) throws Exception {
        return Completable.fromAction(animator::start);
    }

    private Animator buildFadeOutDescription() {
        // A 0 to 1 animator used only for its fraction; the listener maps it to alpha 1 minus
        // fraction, taking the view from opaque to invisible.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(this::fadeDescription);

        return animator;
    }

    private void fadeDescription(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        descriptionTextView.setAlpha(1f - fraction);
    }

    private Animator buildFadeOutSpinner() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(this::fadeSpinner);

        return animator;
    }

    private void fadeSpinner(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        progressSpinner.setAlpha(1f - fraction);
    }

    private Animator buildFadeInDone() {
        // The opposite mapping to the two fades above: circle alpha equals the fraction, going
        // from invisible to opaque.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(this::fadeInDone);

        return animator;
    }

    private void fadeInDone(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        doneCircle.setAlpha(fraction);
    }

    private Animator buildTickMoveAnimator() {
        int[] progressTextViewLoc = new int[2];
        int[] doneCircleLoc = new int[2];

        // Screen positions are read when the animator is built, not when it plays, so the offset
        // is fixed from the layout at that moment.
        matchFoundTextView.getLocationOnScreen(progressTextViewLoc);
        doneCircle.getLocationOnScreen(doneCircleLoc);

        int paddingBelow = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, getResources().getDisplayMetrics());
        // Vertical offset that puts the text's top 24 dp below the circle's bottom. Example:
        // circle top 400 px, height 300 px, 24 dp at density 3 = 72 px, text top 900 px gives 400
        // + 300 + 72 - 900 = -128, so the text moves 128 px up.
        int endY = doneCircleLoc[1] + doneCircle.getHeight() + paddingBelow - progressTextViewLoc[1];

        ValueAnimator yAnimator = ValueAnimator.ofFloat(0f, 1f);
        yAnimator.addUpdateListener(update -> moveMatchText(endY, update));

        ValueAnimator sizeAnimator = ValueAnimator.ofFloat(0f, 1f);
        sizeAnimator.addUpdateListener(this::scaleMatchText);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.addUpdateListener(this::fadeMatchText);

        AnimatorSet animatorSet = new AnimatorSet();
        // The interpolator set on the AnimatorSet applies to all three children, so move, size and
        // alpha ease out together.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(yAnimator)
                    .with(sizeAnimator)
                    .with(alphaAnimator);

        return animatorSet;
    }

    private void moveMatchText(int endY, ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        matchFoundTextView.setTranslationY(endY * fraction);
    }

    private void scaleMatchText(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        // Grows the text from 14 sp at fraction 0 to 20 sp at fraction 1; halfway gives 17 sp.
        float textSize = 14 + 6 * fraction;
        matchFoundTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    private void fadeMatchText(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        // Raises alpha linearly from 0.698 to 1.0 as the fraction goes from 0 to 1.
        float alpha = 0.698f + 0.302f * fraction;
        matchFoundTextView.setAlpha(alpha);
    }

    private Animator buildDoneCircleAnimator() {
        // Base size and growth are converted from dp to pixels; at density 2 the circle pulses
        // from 224 px to 256 px and back.
        float startCircleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112.0F, getResources().getDisplayMetrics());
        float deltaSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());

        ValueAnimator expandCircle = ValueAnimator.ofFloat(0f, 1f);
        expandCircle.setDuration(300);
        expandCircle.setInterpolator(new AccelerateDecelerateInterpolator());
        expandCircle.addUpdateListener(update -> growDoneCircle(startCircleSize, deltaSize, update));

        ValueAnimator shrinkCircle = ValueAnimator.ofFloat(0f, 1f);
        shrinkCircle.setDuration(300);
        shrinkCircle.setInterpolator(new AccelerateDecelerateInterpolator());
        shrinkCircle.addUpdateListener(update -> shrinkDoneCircle(startCircleSize, deltaSize, update));

        AnimatorSet set = new AnimatorSet();
        // Expand then shrink, 300 ms each, giving a 600 ms pulse.
        set.playSequentially(expandCircle, shrinkCircle);

        return set;
    }

    private void growDoneCircle(float startSize, float deltaSize, ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        // The cast truncates toward zero. Width and height get the same value so the circle stays
        // square, and requestLayout applies the new size.
        int newSize = (int)(startSize + deltaSize * fraction);

        doneCircle.getLayoutParams().width = newSize;
        doneCircle.getLayoutParams().height = newSize;
        doneCircle.requestLayout();
    }

    private void shrinkDoneCircle(float startSize, float deltaSize, ValueAnimator animation) {
        // Inverting the fraction runs the same formula backwards, from start plus delta back down
        // to the start size.
        float fraction = 1 - animation.getAnimatedFraction();

        int newSize = (int)(startSize + deltaSize * fraction);

        doneCircle.getLayoutParams().width = newSize;
        doneCircle.getLayoutParams().height = newSize;
        doneCircle.requestLayout();
    }

    private void showAnimatedTick() {
        // A new drawable is created and started on each call, so the tick animation plays from its
        // beginning when step three starts.
        androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat drawable = androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat.create(this, R.drawable.animated_tick);
        tickImageView.setImageDrawable(drawable);
        drawable.start();
    }
}
