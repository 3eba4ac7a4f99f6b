/*
 * Lets a user prove ownership of a phone number before resetting a password, then opens
 * Reset_Password_Activity. start() passes the phone number and user id as extras, and onCreate
 * reads them and immediately requests the account details for that number. That reply sets the
 * shared App.needCertIdentity flag, which decides whether the identity-card row is shown, and
 * makes the next button visible. From then on, onClick sends either a code-sending request or a
 * verify request, and onRequestSuccess dispatches each reply by its request code.
 */
package com.obtelio.bkclient.tabmain.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotia.ui.base.VerifyCodeActivity;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 找回密码
 */
public class FoundPwdAc extends VerifyCodeActivity
{

    /**
     * onRequestSuccess switches on these three codes, so each must stay a distinct compile-time
     * constant.
     */
    private final int requestSendCode = 1;
    private final int requestVerify = 2;
    private final int requestUserInfo = 110;

    private View llIdentity;

    private TextView tvPhoneNum;
    private EditText etIdentity, etSecurityCode;
    private Button btnNext;

    private String phoneNumber;
    private String verificationCode;
    private String userId;//用户ID

    /**
     * The extra keys written here must match the ones read in onCreate.
     */
    public static final void start( Activity activity, String number, String userId )
    {
        Intent it = new Intent( activity, FoundPwdAc.class );
        it.putExtra( "EXTRA_PHONE_NUM", number );
        it.putExtra( "EXTRA_USER_ID", userId );
        activity.startActivity( it );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        pageName = "";
        TCAgent.c( this, pageName );
        TrackingUtil.trackPage( pageName );
        setContentView( R.layout.ac_found_pwd );
        setTitleText( "" );

        phoneNumber = getIntent().getStringExtra( "EXTRA_PHONE_NUM" );
        userId = getIntent().getStringExtra( "EXTRA_USER_ID" );

        // A blank id or the literal "0" counts as having no id, and the uid held in Store is used
        // instead.
        if( StringUtils.isBlank( userId ) || "0".equals( userId ) )
        {
            userId = Store.getUserUid( App.getAppContext() );
        }

        // The next button stays hidden until this reply arrives in the requestUserInfo branch, so
        // the user cannot submit before the identity requirement is known.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put( "phoneNumber", phoneNumber );
        sendRequest( "\u767b\u5f55-\u624b\u673a\u53f7\u7801", map, requestUserInfo );

        tvPhoneNum.setText( MetaDataUtil.maskPhone( phoneNumber ) );
        // The code type joins the same "3" sent as "type" in the send-code request with the phone
        // number, for example "3" + "13800000000" gives "313800000000".
        setCodeType( "3" + phoneNumber );
    }

    @Override
    protected final Button getSendCodeButton()
    {
        return (Button)findViewById( R.id.btn_get_code );
    }

    /**
     * onCreate uses tvPhoneNum right after setContentView, so these lookups must have run by then.
     */
    @Override
    protected final void initViews()
    {
        super.initViews();
        llIdentity = findViewById( R.id.ll_identity );
        tvPhoneNum = (TextView)findViewById( R.id.tv_phone_num );
        etIdentity = (EditText)findViewById( R.id.et_identity );
        etSecurityCode = (EditText)findViewById( R.id.et_security_code );
        btnNext = (Button)findViewById( R.id.btn_next );
    }

    public void onClick( View v )
    {
        NBSEventTrace.onClickEvent( v );
        switch( v.getId() )
        {
            case R.id.btn_get_code:
                // canSendCode() comes from VerifyCodeActivity. The network check only runs when it
                // returns true.
                if( canSendCode() )
                {
                    if( CommonUtil.isNetworkAvailable( this ) )
                    {
                        TCAgent.b( this, pageName, "" );
                        CommonUtil.hideKeyboard( this, this );
                        TreeMap<String, Object> treeMap = new TreeMap<>();
                        treeMap.put( "phone", phoneNumber );
                        treeMap.put( "type", "3" );
                        treeMap.put( "sms_type", "1" );
                        sendRequest( "", treeMap, requestSendCode );
                    }
                    else
                    {
                        showToast( "" );
                    }
                }
                break;
            case R.id.btn_next:
                TCAgent.b( this, pageName, "\u767b\u5f55\uff1a\u627e\u56de\u5bc6\u7801\uff1a\u6309\u94ae-\u4e0b\u4e00\u6b65" );
                if( CommonUtil.isNetworkAvailable( this ) )
                {
                    // Both inputs are trimmed before they are checked. An empty ID card is
                    // rejected only when App.needCertIdentity is set, and that check runs before
                    // the code check.
                    verificationCode = etSecurityCode.getText().toString().trim();
                    String idcard = etIdentity.getText().toString().trim();
                    if( App.needCertIdentity && CommonUtil.isEmpty( idcard ) )
                    {
                        showToast( "" );
                        return;
                    }
                    if( CommonUtil.isEmpty( verificationCode ) )
                    {
                        showToast( "" );
                        return;
                    }


                    TreeMap<String, Object> map = new TreeMap<>();
                    map.put( "phone", phoneNumber );
                    map.put( "verification_code", verificationCode );
                    // Uppercasing makes a lowercase check letter match its uppercase form, for
                    // example "12345x" becomes "12345X". When no identity check is needed, an
                    // empty string is sent.
                    map.put( "idCard", idcard.toUpperCase() );
                    sendRequest( "", map, requestVerify );
                }
                else
                {
                    showToast( "" );
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestSuccess( int requestCode, Object response )
    {
        super.onRequestSuccess( requestCode, response );
        switch( requestCode )
        {
            case requestSendCode:
                // The countdown starts only after the server accepts the send request, not when
                // the button is tapped.
                startCountdown( true );
                break;
            case requestVerify:
                // Only the phone number is passed on to the reset screen.
                Reset_Password_Activity.start( this, phoneNumber );
                break;
            case requestUserInfo:
                TreeMap<String, Object> resultMap = (TreeMap<String, Object>)response;
                //后台返回状态：1:需要验证
                App.needCertIdentity = ( (Integer)resultMap.get( "certIndentity" ) ) == 1;
                if( App.needCertIdentity )
                {
                    llIdentity.setVisibility( View.VISIBLE );
                }
                else
                {
                    llIdentity.setVisibility( View.GONE );
                }
                btnNext.setVisibility( View.VISIBLE );
                break;
            default:
                break;
        }
    }
}
