/*
 * Builds a message dialog with a title, a message and either one button or two, all taken from one
 * layout. getIns creates the dialog on the first call and re-shows the same one later, so the
 * caller keeps the instance and sets it back to null when the dialog goes away. The set... methods
 * each look up their views on first use, make them visible and return this so calls can be
 * chained. They read their values by position from varargs, and colours are resolved through the
 * shared tmpContext that getIns assigns. Every button dismisses the dialog before it runs the
 * stored callback.
 */
package com.melsatia.org.util.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatia.kotlin.util.dialog.RelativeDialogBuilder;
import com.melsatia.org.dh.R;

public class MessageDialog extends RelativeDialogBuilder {

    public Button btn_single;

    public LinearLayout linear_double;
    public Button btn_double_left;
    public Button btn_double_right;

    TextView dialog_title;
    TextView dialog_msg;

    private OnSingleBtnClick onSingleBtnClick;
    private OnDoubleBtnClick onDoubleBtnClick;

    /**
     * Only the themed constructor calls init, so the instance getIns builds goes through it and
     * this one does not.
     */
    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * 获取dialog的实例对象
     *
     * @param context context，注意在dialog隐藏或销毁时将实例置空
     */
    public static MessageDialog getIns(Context context, MessageDialog dialog) {
        // The static tmpContext and layoutId are assigned before the constructor runs. The setters
        // later resolve colours through tmpContext, so they use the context of the last dialog
        // created.
        if (dialog == null) {
            tmpContext = context;
            layoutId = R.layout.dialog_msg_default;
            dialog = new MessageDialog(context, R.style.dialog_untran);
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 设置dialog标题
     *
     * @param args 参数一：标题内容（String）
     *             参数二：标题色值（int）
     */
    public MessageDialog setDialogTitle(Object... args) {
        if (dialog_title == null) {
            dialog_title = (TextView) mDialogView.findViewById(R.id.dialog_msg_title);
        }
        dialog_title.setVisibility(View.VISIBLE);
        //设置文本内容 标题文本色值
        for (int i = 0; i < args.length; i++) {
            if (i == 0) {
                dialog_title.setText(args[0].toString());
            } else if (i == 1) {
                if (isNumber(args[1].toString())) {
                    dialog_title.setTextColor(tmpContext.getResources().getColor(toInt(args[1])));
                }
            }
        }
        return this;
    }

    /**
     * 设置dialog内容信息
     *
     * @param args 参数一：消息内容（String）
     *             参数二：消息色值（int）
     */
    public MessageDialog setDialogMsg(Object... args) {
        if (dialog_msg == null) {
            dialog_msg = (TextView) mDialogView.findViewById(R.id.dialog_msg);
        }
        dialog_msg.setVisibility(View.VISIBLE);
        for (int i = 0; i < args.length; i++) {
            if (i == 0) {
                dialog_msg.setText(args[0].toString());
            } else if (i == 1) {
                if (isNumber(args[1].toString())) {
                    dialog_msg.setTextColor(tmpContext.getResources().getColor(toInt(args[1])));
                }
            }
        }
        return this;

    }


    /**
     * 设置单按钮弹框信息
     *
     * @param oj 参数一：按钮内容（String）
     *           参数二：按钮内容色值（int）
     *           参数三：按钮点击回调（OnSingleBtnClick）
     */
    public MessageDialog setSingleBtn(final Object... oj) {

        if (btn_single == null) {
            btn_single = (Button) mDialogView.findViewById(R.id.btn_single);
        }
        btn_single.setVisibility(View.VISIBLE);

        // Unlike the title and message setters, null text or colour is skipped here. Position 2 is
        // cast to OnSingleBtnClick, and a null there clears an earlier callback.
        for (int i = 0; i < oj.length; i++) {
            if (i == 0) {
                if (oj[0] != null) {
                    btn_single.setText(oj[0].toString());
                }
            } else if (i == 1) {
                if (oj[1] != null) {
                    if (isNumber(oj[1].toString())) {
                        btn_single.setTextColor(tmpContext.getResources().getColor(toInt(oj[1])));
                    }
                }
            } else if (i == 2) {
                onSingleBtnClick = (OnSingleBtnClick) oj[2];
            }
        }

        // The click listener is replaced on every call and reads the callback field when clicked,
        // so the last callback set wins.
        btn_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if (onSingleBtnClick != null)
                    onSingleBtnClick.onClick(v);
            }
        });

        return this;
    }

    /**
     * 设置双按钮弹框信息
     *
     * @param oj 参数一：左右按钮内容（String[]）
     *           参数二：左右按钮内容色值（Integer[]）
     *           参数三：按钮点击回调（OnDoubleBtnClick）
     */
    public MessageDialog setDoubleBtn(final Object... oj) {

        if (linear_double == null) {
            linear_double = (LinearLayout) mDialogView.findViewById(R.id.linear_double);
        }

        if (btn_double_left == null) {
            btn_double_left = (Button) mDialogView.findViewById(R.id.btn_double_left);
        }

        if (btn_double_right == null) {
            btn_double_right = (Button) mDialogView.findViewById(R.id.btn_double_right);
        }

        linear_double.setVisibility(View.VISIBLE);

        // Position 0 must be a String[] and position 1 an Integer[] of colour resource ids, each
        // with at least two entries (left, right). Fewer entries throw, and the colours skip the
        // isNumber check.
        for (int i = 0; i < oj.length; i++) {
            if (i == 0) {
                if (oj[0] != null) {
                    String[] ss = (String[]) oj[0];
                    btn_double_left.setText(ss[0].toString());
                    btn_double_right.setText(ss[1].toString());
                }
            } else if (i == 1) {
                if (oj[1] != null) {
                    Integer ii[] = (Integer[]) oj[1];
                    btn_double_left.setTextColor(tmpContext.getResources().getColor(ii[0]));
                    btn_double_right.setTextColor(tmpContext.getResources().getColor(ii[1]));
                }
            } else if (i == 2) {
                onDoubleBtnClick = (OnDoubleBtnClick) oj[2];
            }
        }

        btn_double_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if (onDoubleBtnClick != null)
                    onDoubleBtnClick.onClickLeft(v);
            }
        });

        btn_double_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                if (onDoubleBtnClick != null)
                    onDoubleBtnClick.onClickRight(v);
            }
        });

        return this;
    }

    /**
     * 双按钮点击事件
     */
    public interface OnDoubleBtnClick {
        void onClickLeft(View v);

        void onClickRight(View v);
    }

    /**
     * 单按钮点击事件
     */
    public interface OnSingleBtnClick {
        void onClick(View v);
    }

    /**
     * 判断给定字符串是否是数字
     */
    public static boolean isNumber(CharSequence str) {
        try {
            Integer.parseInt(str.toString());
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Null gives 0 without parsing, and anything else goes through its toString with 0 as the
     * fallback.
     */
    public static int toInt(Object o) {
        if (o == null)
            return 0;
        return toInt(o.toString(), 0);
    }

    /**
     * Any parse failure, including null, returns defaultValue unchanged.
     */
    public static int toInt(String obj, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(obj);
        } catch (Exception e) {
        }
        return result;
    }
}
