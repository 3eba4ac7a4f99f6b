// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): click listener calling the bound method.
package com.android.pc.ioc.view.listener;

import android.view.View;

public class OnClick extends OnListener implements View.OnClickListener {
    @Override
    protected void bind(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        invoke(v);
    }
}
