/*
 * A title-less dialog that inflates its layout in onCreate, so the download button exists only
 * after the dialog is first shown. A click passes the dialog itself to the listener, which decides
 * whether to dismiss it.
 */
package midavo.car.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import midavo.car.R;

/**
 * Tells that a newer version exists; its button hands the choice to the listener.
 */
public class UpdataAleart extends Dialog {
    private OnDateSetListener mListener;
    private Button mBtDown;

    public interface OnDateSetListener {
        void onDown(UpdataAleart updataAleart);
    }

    public UpdataAleart(Context context, OnDateSetListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_updata_aleart);
        mBtDown = findViewById(R.id.bt_updata_down);
        mBtDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; dismissing it is left to the listener.
                mListener.onDown(UpdataAleart.this);
            }
        });
    }
}
