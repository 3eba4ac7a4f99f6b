/*
 * Base class for the setting screens that provides initTitle. initTitle writes the header title
 * and shows a cancel button that finishes the current screen without setting a result. It looks up
 * the header views by id, so it must be called after setContentView.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;

/**
 * 通用父类
 * 
 * 
 */
public class ShareActivity extends BaseAc {
	
    /**
     * 初始化顶部标题
     */
    public void initTitle(String title){
        TextView showTitle = (TextView)findViewById(R.id.main_title_name);                 //标题
        showTitle.setText(title);
        Button back = (Button)findViewById(R.id.cancle);                       //取消
        back.setOnClickListener(backOnClickListener);
        back.setVisibility(View.VISIBLE);
    }
    
    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            ShareActivity.this.finish();
         
        }
    };

}
