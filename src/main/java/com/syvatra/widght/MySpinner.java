/*
 * Compound view with two buttons. A tap on either button opens a single-choice dialog over the
 * current items. Picking an entry stores its index, shows its text on the left button, notifies
 * the optional listener and closes the dialog. Until setItems is called, the dialog lists no
 * items.
 */
package com.syvatra.widght;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvatra.R;

public class MySpinner extends LinearLayout {

    public MySpinner(Context context) {
        super(context);
    }

    /**
     * Dialog title, replaced by setTitle. It is read each time the dialog opens, so a change shows
     * on the next tap.
     */
    private String title = "选择";// 标题

    private Button btn_left, btn_right;
    private AlertDialog.Builder builder = null;
    private String[] items = new String[]{};
    private int checkItem = 0;

    private MySpinnerOnCheckedListener whSpinnerOnCheckedListener;

    /**
     * This constructor inflates the layout and wires both buttons to the same click listener. The
     * single-argument constructor does neither.
     */
    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 取得布局服务
        LayoutInflater _LayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局
        _LayoutInflater.inflate(R.layout.view_spinner, this);
        btn_left = (Button) this.findViewById(R.id.btn_spinner_left);
        btn_right = (Button) this.findViewById(R.id.btn_spinner_right);
        btn_left.setOnClickListener(clickListener);
        btn_right.setOnClickListener(clickListener);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置数据，默认选项
     *
     * @param items
     * @param check
     */
    public void setItems(String[] items, int check) {
        this.items = items;
        this.checkItem = check;
        // check must be a valid index into a non-empty items array, or the array access throws.
        btn_left.setText(items[check]);
    }

    public void setWhSpinnerOnCheckedListener(MySpinnerOnCheckedListener whSpinnerOnCheckedListener) {
        this.whSpinnerOnCheckedListener = whSpinnerOnCheckedListener;
    }

    private void showView() {
        // One builder is created lazily and reused. Title and items are set again on every
        // opening, so later setTitle and setItems calls take effect.
        if (builder == null) {
            builder = new AlertDialog.Builder(getContext());
        }
        // checkItem preselects the last choice, so reopening the dialog highlights the current
        // value.
        builder.setTitle(title).setSingleChoiceItems(items, checkItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index is stored before the listener runs, so the listener sees the new
                // selection.
                checkItem = which;
                btn_left.setText(items[checkItem]);
                if (whSpinnerOnCheckedListener != null) {
                    whSpinnerOnCheckedListener.onChecked(MySpinner.this, checkItem);
                }
                dialog.dismiss();
            }
        }).show();
    }

    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showView();
        }
    };

}
