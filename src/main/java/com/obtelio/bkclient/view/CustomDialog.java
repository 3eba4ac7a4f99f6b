/*
 * Dialog that shows a shared base layout, inflates caller-chosen content into its "body"
 * container, and centers and sizes its window from a CustomDialogParam. Callers set the param and
 * the optional init listener before the dialog is first shown, because both are read only in
 * onCreate.
 */
package com.obtelio.bkclient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obtelio.bkclient.tabmain.R;

public class CustomDialog extends Dialog {

    private Context mContext;
    private CustomDialogParam param;
    private onInitDialogWidget mOnInitDialogWidget;
    /**
     * Uses R.style.CustomDialogStyle; the second constructor accepts any theme.
     */
    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        mContext = context;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Without a param only the base layout appears, and the init listener is never called.
        if (param != null) {
            inflater.inflate(param.contentViewId,
                    (ViewGroup) findViewById(R.id.body));
            Window dialogWindow = getWindow();
            WindowManager m = dialogWindow.getWindowManager();
            m.getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

            p.gravity = Gravity.CENTER;

            int width = param.width;
            int height = param.height;

            // Width and height go straight into the window's layout params, so they are pixel
            // sizes or constants such as ViewGroup.LayoutParams.MATCH_PARENT.
            p.width = width;
            p.height = height;

            dialogWindow.setAttributes(p);
            // Called after the content is inflated, so the listener can look up that content's
            // views on the dialog.
            if(mOnInitDialogWidget != null){
                mOnInitDialogWidget.initDialogWidget(this);
            }
        }
    }

    public void setDialogParam(CustomDialogParam param) {
        this.param = param;
    }
    
    public void setOnInitDialogWidget(onInitDialogWidget listener){
    	mOnInitDialogWidget = listener;
    }
    
    public Dialog getCustomDialog(){
    	return this;
    }
    
    public interface onInitDialogWidget{
    	abstract void initDialogWidget(Dialog dialog);
    }
}
