/*
 * Serves as the phone-number entry point that sends the user on to either login or registration.
 * The static starters record, skip or clear the activity stored in LoginActivity.lastActivity
 * before the screen opens. If a stored phone number and uid both exist, and the caller did not opt
 * out, onCreate goes straight to LoginActivity and finishes. Otherwise it shows the input form and
 * asks for a reward image. Tapping next sends a phone check, and the reply's "userCount" chooses
 * between LoginActivity and Register_Activity. The button stays unclickable while that check is
 * pending. Three static nested listeners hold a reference to the activity and change its views
 * directly.
 */
package com.obtelio.bkclient.tabmain.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 输入手机号时，若跳转到登录页面，应记录跳转前的页面
 */
public class InputPhoneNumAc extends BaseActivity
{
    /**
     * These codes route replies in both onRequestSuccess and onRequestFailure.
     */
    private final int requestImage = 1;
    private final int requestCheckPhone = 2;

    /**
     * @param from 当前Activity
     */
    public static final void start( Activity from )
    {
        // The match is on the exact class name, so a LockPatternAc caller is never recorded as the
        // screen to return to, but a subclass of it would be.
        if( from != null && !LockPatternAc.class.getName().equals( from.getClass().getName() ) )
        {
            LoginActivity.lastActivity = from;
        }
        Intent intent;

            intent = new Intent( from, InputPhoneNumAc.class );

        from.startActivity( intent );
    }
    /**
     * @param from 当前Activity
     *             不取默认的上一次手机号
     */
    public static final void startWithoutLastPhone( Activity from )
    {
        if( from != null && !LockPatternAc.class.getName().equals( from.getClass().getName() ) )
        {
            LoginActivity.lastActivity = from;
        }
        Intent intent;

        intent = new Intent( from, InputPhoneNumAc.class );
        // onCreate defaults this extra to true, so only this starter stops the automatic jump to
        // LoginActivity.
        intent.putExtra( "isUseLastPhone",false );

        from.startActivity( intent );
    }

    /**
     * @param from 当前Activity
     */
    public static final void startClearingLoginTarget( Activity from )
    {
        // The caller is not recorded here, and any screen stored earlier is dropped.
        LoginActivity.lastActivity = null;
        from.startActivity( new Intent( from, InputPhoneNumAc.class ) );
    }

    private EditText etPhoneNum;
    private Button btnNext;
    ImageView ivReward;

    private String phoneNum;
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );


        //获取缓存数据
        String  storePhoneNum = Store.getLastPhone( this );
        String  storeUid = Store.getLastUid( this );

        // This is true unless startWithoutLastPhone set it.
        boolean isUseLastPhone = getIntent().getBooleanExtra("isUseLastPhone",true);

        // The jump needs both a stored phone and a stored uid. In this branch no layout is set and
        // no request is sent, so the view fields are never bound and the activity finishes
        // straight away.
        if( isUseLastPhone&& !MetaDataUtil.isEmpty( storePhoneNum ) && !MetaDataUtil.isEmpty( storeUid ) )
        {



            Bundle bundle = new Bundle();
            bundle.putString( "EXTRA_PHONE_NUM", storePhoneNum );
            bundle.putString( "EXTRA_USER_ID", storeUid);
            bundle.putBoolean( "EXTRA_EXIST_LAST_PHONE", true );
            openActivity( LoginActivity.class, bundle );
            finish();
        }else
        {
            pageName = "";
            TCAgent.c( this, pageName );
            TrackingUtil.trackPage( pageName );
            setContentView( R.layout.ac_input_phone_num );
            setTitleText( "" );
            // The watcher handed over here enables btnNext only while the phone field has text.
            setPageListener( new PhoneNumWatcherListener( this ) );
            sendRequest( "\u8fdb\u5165\u767b\u5f55/\u6ce8\u518c\u8f93\u5165\u624b\u673a\u53f7\u7801\u9875\u9762", null, requestImage, false );

        }

    }

    @Override
    protected final void initViews()
    {
        super.initViews();
        etPhoneNum = (EditText)findViewById( R.id.et_phone_num );
        ivReward = (ImageView)findViewById( R.id.iv_reward );
        etPhoneNum.setOnFocusChangeListener( new PhoneFocusChangeListener( this ) );
        btnNext = (Button)findViewById( R.id.btn_next );
    }

    @Override
    public final void onRequestSuccess( int requestCode, Object response )
    {
        super.onRequestSuccess( requestCode, response );
        switch( requestCode )
        {
            case requestImage:
                TreeMap<String, Object> dataMap = (TreeMap<String, Object>) response;
                String url = MetaDataUtil.getString( dataMap, "image_url" );
                // An empty URL hides the image. A non-empty one still shows or hides it according
                // to how RewardImageLoadListener reports the load.
                if( !MetaDataUtil.isEmpty( url ) )
                {
                    ivReward.setVisibility( View.VISIBLE );
                    ImageLoader.getInstance().displayImage( url, ivReward, MetaDataUtil.getDisplayOptions(), new RewardImageLoadListener( this ) );
                }
                else
                {
                    ivReward.setVisibility( View.GONE );
                }
                break;
            case requestCheckPhone:
                TreeMap<String, Object> map = (TreeMap<String, Object>)response;
                //后台返回状态：1:需要验证
                App.needCertIdentity = ( (Integer)map.get( "certIndentity" ) ) == 1;
                //后台返回：>0:已注册
                int userCount =  (int)map.get( "userCount" );
                // If "uid" is missing or not a Long, the cast throws, the exception is swallowed
                // and uid stays 0.
                long uid=0;
                try{
                    //uid返回值为Long类型
                    uid =  (Long)map.get( "uid" );
                }catch(Exception e)
                {

                }
                // Any count above zero means the number is registered. The uid is stored as a
                // long, and the agreement fields are read only on the register path.
                if( userCount>0 )
                {
                    Bundle bundle = new Bundle();
                    bundle.putString( "EXTRA_PHONE_NUM", phoneNum );
                    bundle.putLong( "EXTRA_USER_ID", uid);
                    bundle.putBoolean( "isPhoneNumAc", true );
                    openActivity( LoginActivity.class, bundle );
                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putString( "EXTRA_PHONE_NUM", phoneNum );
                    bundle.putString( "EXTRA_AGREEMENT_TITLE", (String) map.get("userAgreementTitle"));
                    bundle.putString( "EXTRA_AGREEMENT_URL",(String) map.get("userAgreementUrl"));
                    openActivity( Register_Activity.class, bundle );
                }
                // This re-enables the button that onClick made unclickable. The failure branch
                // does the same, so either outcome unlocks it.
                btnNext.setClickable( true );
                break;
        }
    }




    @Override
    public final void onRequestFailure( int requestCode, ResultCallback resultCallback )
    {
        super.onRequestFailure( requestCode, resultCallback );
        switch( requestCode )
        {
            case requestCheckPhone:
                btnNext.setClickable( true );
                break;
            default:
                break;
        }
    }

    public void onClick( View v )
    {
        String checkedPhoneNum = null;
        NBSEventTrace.onClickEvent( v );
        switch( v.getId() )
        {
            case R.id.btn_next:

                TCAgent.b( this, pageName, "\u624b\u673a\u53f7\uff1a\u6309\u94ae-\u4e0b\u4e00\u6b65");
                // The raw text is used without trimming, so any spaces reach the mobile-number
                // check.
                phoneNum = etPhoneNum.getText().toString();
                if( TextUtils.isEmpty( phoneNum ) )
                {
                    showToast( "请输入手机号码!" );
                }
                else
                {
                    boolean isMobileNO = CommonUtil.isMobileNumber( phoneNum );
                    if(isMobileNO ==false)
                        showToast( "" );
                    else
                    {
                        checkedPhoneNum =  phoneNum;
                    }
                }

                // checkedPhoneNum is set only when the text is non-empty and passes
                // CommonUtil.isMobileNumber, so an invalid number shows a toast and sends nothing.
                if( checkedPhoneNum != null )
                {
                    TreeMap<String, Object> map = new TreeMap<>();
                    map.put( "phoneNumber", phoneNum );
                    sendRequest( "\u767b\u5f55-\u624b\u673a\u53f7\u7801", map, requestCheckPhone );
                    // setClickable is separate from the enabled state that PhoneNumWatcherListener
                    // controls, so a pending request blocks taps even while the field has text.
                    btnNext.setClickable( false );
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed() is not called, so back goes home instead of finishing this screen.
        LoginActivity.navigateToHome(this, false);

    }

    /**
     * 手机号输入框获得焦点时统计
     */
    private static class PhoneFocusChangeListener implements View.OnFocusChangeListener
    {
        private final InputPhoneNumAc activity;

        PhoneFocusChangeListener( InputPhoneNumAc activity )
        {
            this.activity = activity;
        }

        @Override
        public void onFocusChange( View v, boolean hasFocus )
        {
            if( hasFocus )
            {
                // Only gaining focus sends the event. Losing focus does nothing.
                TCAgent.b( activity, activity.pageName, "手机号：输入框-手机号" );
            }
        }
    }

    /**
     * 手机号有输入时“下一步”按钮才可用
     */
    private static class PhoneNumWatcherListener implements TextWatcher
    {
        private final InputPhoneNumAc activity;

        PhoneNumWatcherListener( InputPhoneNumAc activity )
        {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {
        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {
        }

        @Override
        public void afterTextChanged( Editable s )
        {
            // The check reads the field itself rather than the Editable argument, so the button is
            // enabled exactly when the field is non-empty.
            activity.btnNext.setEnabled( !TextUtils.isEmpty( activity.etPhoneNum.getText() ) );
        }
    }

    /**
     * 奖励图片加载完成才显示，加载失败或取消时隐藏
     */
    private static class RewardImageLoadListener implements ImageLoadingListener
    {
        private final InputPhoneNumAc activity;

        RewardImageLoadListener( InputPhoneNumAc activity )
        {
            this.activity = activity;
        }

        @Override
        public void onLoadingStarted( String imageUri, View view )
        {
        }

        @Override
        public void onLoadingFailed( String imageUri, View view, FailReason failReason )
        {
            // A failed or cancelled load hides the image even though onRequestSuccess had already
            // made it visible.
            activity.ivReward.setVisibility( View.GONE );
        }

        @Override
        public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage )
        {
            // This repeats the VISIBLE set in onRequestSuccess, so the image stays shown once
            // loading completes.
            activity.ivReward.setVisibility( View.VISIBLE );
        }

        @Override
        public void onLoadingCancelled( String imageUri, View view )
        {
            activity.ivReward.setVisibility( View.GONE );
        }
    }

}
