package au.gov.sa.my.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field that reports Back presses to a listener and consumes them
 * before the IME handles them.
 */
public class PinEditText extends AppCompatEditText {

    public interface OnBackClickedListener {
        void onClick(PinEditText view);
    }

    private OnBackClickedListener listener = null;

    public PinEditText(Context context) {
        super(context);
        configureImeOptions();
    }

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureImeOptions();
    }

    public PinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureImeOptions();
    }

    public void setOnBackClickedListener(OnBackClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Both the down and up Back events land here; the listener is told on the up event only,
        // once per press. Returning true keeps the IME and the activity from handling Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null && event.getAction() == KeyEvent.ACTION_UP)listener.onClick(this);
            return true;
        }

        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Called from every constructor, so fields created in code or from XML all get the Done
     * action.
     */
    private void configureImeOptions() {
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
}
