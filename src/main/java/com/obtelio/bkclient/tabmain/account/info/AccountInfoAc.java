/*
 * Shows the signed-in user's account page (avatar, identity, contact details, bank-card count and
 * password entries), fills it from a detail request, and refreshes it after child screens return.
 * onCreate builds the list rows and calls loadAccountInfo, and every server answer comes back
 * through onResponse keyed by the action-type constants. A row that needs real-name certification
 * first records pendingAction. isRealNameVerified then either lets onClick run it at once or sends
 * a certification query, whose answer in onResponse either runs performPendingAction or shows a
 * prompt. A new avatar goes camera or gallery, then crop, then onAvatarSelected, which uploads PNG
 * bytes as a multipart request.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.request.RequestError;
import com.syvotia.net.request.RequestManager;
import com.syvotia.net.request.ResponseParser;
import com.syvotia.net.request.body.MultipartBuilder;
import com.syvotia.net.request.config.ConfigItem;
import com.syvotia.net.request.config.ConfigManager;
import com.syvotia.net.request.error.ParamException;
import com.syvotia.net.request.http.upload.UploadRequest;
import com.syvotia.store.database.Store;
import com.syvotia.util.LogUtil;
import com.syvotia.util.MapUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.PhotoHelper;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.model.AccountInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.info.personalinfo.PersonalDataAc;
import com.obtelio.bkclient.view.ActionSheet;
import com.obtelio.bkclient.view.FixationListItemView;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class AccountInfoAc extends BaseActivity implements View.OnClickListener, PhotoHelper.Callback {
  private FixationListItemView userNameItem, identityItem, personalDataItem, phoneItem,
      emailItem, bankCardItem, resetPasswordItem, tradePasswordItem, verifyAccountItem;
  private LinearLayout headPortraitLayout;
  private LinearLayout infoLayout, passwordLayout;
  private Button logoutButton;

  private ImageView headPictureView;

  private ConfirmDialog realNameDialog;
  private ConfirmDialog logoutDialog;

  /**
   * Activity request code shared by the personal-data, certification and bank-card screens; an OK
   * result from any of them reloads the account details.
   */
  private final int VERIFY_IDENTIFY_REQUEST = 1;

  private final int MODIFY_USERNAME_REQUEST = 2;

  /**
   * Action types passed to requestData and echoed back in onResponse; they are numbered apart from
   * the activity request codes, so equal values do not clash.
   */
  private final int USER_GETDETAIL = 1;

  private final int USER_REALNAME_AUTH = 2;

  private final int USER_UPLOAD_AVATAR = 3;
  /**
   * Holds the cameraFile that onActivityResult reads when a camera photo comes back.
   */
  PhotoHelper photoHelper;

  /**
   * Last detail response; stays null until the first USER_GETDETAIL answer, and until then the
   * email row and the add-bank-card action do nothing.
   */
  private AccountInfo accountInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    pageName = "";
    TCAgent.c(this, pageName);
    TrackingUtil.trackPage(this.pageName);
    setTitleText("");
    setContentView(R.layout.ac_account_info);

    photoHelper = new PhotoHelper();

    headPictureView = (ImageView) findViewById(R.id.iv_head_picture);

    headPortraitLayout = (LinearLayout) findViewById(R.id.ll_head_portrait);
    headPortraitLayout.setBackgroundResource(R.drawable.bg_common_press);
    headPortraitLayout.setOnClickListener(this);

    userNameItem = new FixationListItemView(this);
    userNameItem.setTitle("");
    infoLayout.addView(userNameItem);

    // No click listener is set here; onResponse attaches one only when the account has no identity
    // on record.
    identityItem = new FixationListItemView(this);
    identityItem.setTitle("");
    infoLayout.addView(identityItem);

    personalDataItem = new FixationListItemView(this);
    personalDataItem.setTitle("");
    personalDataItem.setOnClickListener(this);
    infoLayout.addView(personalDataItem);

    phoneItem = new FixationListItemView(this);
    phoneItem.setTitle("");
    phoneItem.setOnClickListener(this);
    infoLayout.addView(phoneItem);

    emailItem = new FixationListItemView(this);
    emailItem.setTitle("");
    emailItem.setOnClickListener(this);
    infoLayout.addView(emailItem);

    // showBottomLine marks the last row of the info group, as verifyAccountItem does for the
    // password group.
    bankCardItem = new FixationListItemView(this);
    bankCardItem.setTitle("");
    bankCardItem.showBottomLine();
    bankCardItem.setOnClickListener(this);
    infoLayout.addView(bankCardItem);

    resetPasswordItem = new FixationListItemView(this);
    resetPasswordItem.setTitle("");
    resetPasswordItem.setOnClickListener(this);
    passwordLayout.addView(resetPasswordItem);

    tradePasswordItem = new FixationListItemView(this);
    tradePasswordItem.setTitle("");
    tradePasswordItem.setOnClickListener(this);
    passwordLayout.addView(tradePasswordItem);

    verifyAccountItem = new FixationListItemView(this);
    verifyAccountItem.setTitle("");
    verifyAccountItem.showBottomLine();
    verifyAccountItem.setOnClickListener(this);
    passwordLayout.addView(verifyAccountItem);
    // The rows show only their titles until the first detail response arrives.
    loadAccountInfo();

    setTheme(R.style.ActionSheetStyleIOS7);

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls see this newest intent; details are reloaded only when
    // the caller sets the update extra.
    setIntent(intent);
    if (intent.getBooleanExtra("EXTRA_REQUIRE_UPDATE_DATA", false)) {
      loadAccountInfo();
    }
  }

  private void loadAccountInfo() {
    requestData("", null, USER_GETDETAIL);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onResponse(int actionType, Object httpResponse) {
    super.onResponse(actionType, httpResponse);
    switch (actionType) {
      case USER_GETDETAIL:
        // instanceof is false for null, so a null or differently typed response is ignored and the
        // inner null check always passes.
        if (httpResponse instanceof AccountInfo) {
          accountInfo = (AccountInfo) httpResponse;
          if (accountInfo != null) {
            ImageLoader.getInstance().displayImage(
                accountInfo.getPhoto_url(),
                headPictureView,
                MetaDataUtil.getImageOptions(R.drawable.head_pic_default, true));

            // A known identity makes the row read-only; otherwise the row becomes clickable and
            // leads to openCertification.
            if (!MetaDataUtil.isEmpty(accountInfo.getIdentity())) {
              identityItem.setContent(accountInfo.getIdentity());
              identityItem.hideArrow();
              identityItem.setClickable(false);
            } else {
              identityItem.setOnClickListener(this);
              identityItem.setContent("");
              identityItem.showArrow();
            }

            // The user name comes from the local Store, not from the response; an empty stored
            // name leaves the row unchanged.
            String userName = Store.getUserName(AccountInfoAc.this);

            if (!MetaDataUtil.isEmpty(userName)) {
              userNameItem.setContent(userName);
            }

            // Only the flag "1" allows renaming; any other value, including null, leaves the row
            // inert.
            if ("1".equals(accountInfo.getModifyUserNameFlag())) {
              userNameItem.setOnClickListener(this);
              userNameItem.showArrow();
            } else {
              userNameItem.setClickable(false);
              userNameItem.hideArrow();
            }

            if ("0".equals(accountInfo.getStatus())) {
              personalDataItem.setContent("");
            } else {
              personalDataItem.setContent("");
            }
            if (!MetaDataUtil.isEmpty(accountInfo.getMb_phone())) {
              phoneItem.setContent(accountInfo.getMb_phone());
            }
            if (!MetaDataUtil.isEmpty(accountInfo.getEmail())) {
              emailItem.setContent(accountInfo.getEmail());
            } else {
              emailItem.setContent("");
            }

            // The count is a numeric string: "2" shows 2, "0" shows the no-card text, and an empty
            // value leaves the row as it was.
            if (!MetaDataUtil.isEmpty(accountInfo.getBank_no_count())) {
              if (Integer.parseInt(accountInfo.getBank_no_count()) > 0) {
                bankCardItem.setContent(accountInfo.getBank_no_count() + "");
              } else {
                bankCardItem.setContent("");
              }
            }
          }
        }
        break;
      case USER_REALNAME_AUTH: // 判断是否实名认证
        // The certification answer is read as a string map; an empty map produces neither the
        // pending action nor a dialog.
        Map<String, String> authentication = (TreeMap<String, String>) httpResponse;
        if (!MapUtil.isEmpty(authentication)) {
          // On "1" the real name is cached locally, so later isRealNameVerified calls pass without
          // a request, and the action that started the query continues.
          if ("1".equals(authentication.get("cert_identity"))) {
            Store.setUserReal_name(AccountInfoAc.this,
                MetaDataUtil.getString(authentication, "realname"));
            App.isRealNameCertified = true;
            performPendingAction();

          } else { // 弹窗提示去认证
            // The dialog is built once and reused; only its message is reset, chosen by the action
            // that triggered the check.
            if (realNameDialog == null) {
              realNameDialog = new ConfirmDialog(AccountInfoAc.this);
              realNameDialog.setPositiveButton(
                  "",
                  new RealNameListener(this));
              realNameDialog.setNegativeButton("", null);
            }
            switch (pendingAction) {
              case PendingAction.MODIFY_PHONE:
                realNameDialog.setMessage("修改手机号码请先实名认证，现在就去实名认证");
                break;
              case PendingAction.ADD_BANK_CARD:
                realNameDialog.setMessage("添加银行卡请先实名认证，现在就去实名认证");
                break;
              case PendingAction.REAL_NAME_AUTH:
                realNameDialog.setMessage("为了您的账户资金安全，请先进行实名认证");
                break;
            }

            realNameDialog.show();
          }
        }
        break;
      case USER_UPLOAD_AVATAR:
        loadAccountInfo();
        break;
    }
  }

  /**
   * Runs the action recorded in pendingAction. The field is not cleared afterwards, so a later
   * certification answer repeats the last action.
   */
  private void performPendingAction() {
    switch (pendingAction) {
      case PendingAction.MODIFY_PHONE:
        TCAgent.b(this, pageName, "");
        openActivity(ModifyPhoneNumberOriginalAc.class, null);
        break;
      case PendingAction.ADD_BANK_CARD:
        // Needs loaded details with a card count; a count above zero opens card management with
        // VERIFY_IDENTIFY_REQUEST so its return refreshes the count, and zero starts the add-card
        // flow.
        if (accountInfo != null
            && !MetaDataUtil.isEmpty(accountInfo.getBank_no_count())) {
          int bankCardCount = Integer.parseInt(accountInfo.getBank_no_count());
          LogUtil.log("" + Store.getUserReal_name(this));
          LogUtil.log("" + MetaDataUtil.formatName(Store.getUserReal_name(this)));
          if (bankCardCount > 0) {
            TCAgent.b(this, pageName, "");
            Intent i = new Intent(this, ManageBankCardAc.class);
            startActivityForResult(i, VERIFY_IDENTIFY_REQUEST);

          } else {
            TCAgent.b(this, pageName, "");
            VerifyIdentityAc.startAddCardDefault(this);
          }
        }
        break;
      case PendingAction.REAL_NAME_AUTH:
        // The trade-password path offers a two-item action sheet whose choice
        // RealNameActionListener handles.
        ActionSheet.Builder builder = ActionSheet.create(this, actionSheetStyle);
        builder.title = "";
        builder.items = new String[] {"", ""};
        builder.cancelable = true;
        builder.listener = new RealNameActionListener(AccountInfoAc.this);
        builder.show();
        break;

    }
  }

  /** 打开实名认证页面 **/
  final void openCertification() {
    TCAgent.b(this, pageName, "");
    Intent intent = new Intent(this, CertificationAc.class);
    startActivityForResult(intent, VERIFY_IDENTIFY_REQUEST);
  }

  @Override
  public void onClick(View view) {
    NBSEventTrace.onClickEvent(view);
    // Dispatch is by view identity; rows that were given no listener never reach here.
    if (view == identityItem) {
      openCertification();
    } else if (view == personalDataItem) { // 个人资料
      TCAgent.b(this, pageName, "");
      Intent intent = new Intent(this, PersonalDataAc.class);
      startActivityForResult(intent, VERIFY_IDENTIFY_REQUEST);
    } else if (view == phoneItem) { // 更换手机号
      // pendingAction is set before the check because isRealNameVerified may defer to a network
      // answer that reads it in onResponse.
      pendingAction = PendingAction.MODIFY_PHONE;
      if (isRealNameVerified()) {
        performPendingAction();
      }
    } else if (view == emailItem) { // 邮箱
      // With no details loaded the tap is ignored; the launch flag is true when no email is on
      // record and false otherwise.
      if (accountInfo != null)
        if (MetaDataUtil.isEmpty(accountInfo.getEmail())) {
          TCAgent.b(this, pageName, "");
          ModifyEmailAc.launch(this, true);
        } else {
          TCAgent.b(this, pageName, "");
          ModifyEmailAc.launch(this, false);
        }

    } else if (view == bankCardItem) { // 银行卡
      // Same deferred pattern as the phone row: record the action, then run it now or after the
      // certification answer.
      pendingAction = PendingAction.ADD_BANK_CARD;
      if (isRealNameVerified()) {
        performPendingAction();
      }

    } else if (view == resetPasswordItem) {
      TCAgent.b(this, pageName, "");
      VerifyIdentityAc.startWithMode(this, 5);

    } else if (view == tradePasswordItem) {
      TCAgent.b(this, pageName, "");
      pendingAction = PendingAction.REAL_NAME_AUTH;
      if (isRealNameVerified()) {
        performPendingAction();
      }
    } else if (view == verifyAccountItem) { // 验证账户
      TCAgent.b(this, pageName, "");
      openActivity(VerifyAccountAc.class, null);
    } else if (view == logoutButton) {// 退出当前登录
      // The logout dialog is built on first use and reused; LogoutListener handles the confirm
      // button.
      if (logoutDialog == null) {
        logoutDialog = new ConfirmDialog(this);
        logoutDialog.setMessage("你确定要退出登录?");
        logoutDialog.setPositiveButton(
            "",
            new LogoutListener(this));
        logoutDialog.setNegativeButton("", null);
      }
      logoutDialog.show();
    } else if (view == userNameItem) {
      TCAgent.b(this, pageName, "");
      Intent intent = new Intent(this, ModifyUserNameAc.class);
      // MODIFY_USERNAME_REQUEST makes an OK result reread the name from Store and lock the row.
      startActivityForResult(intent, MODIFY_USERNAME_REQUEST);
    } else if (view == headPortraitLayout) { // 选择更换头像
      TCAgent.b(this, pageName, "");
      // The avatar action sheet passes the chosen item to AvatarPickListener; the resulting photo
      // arrives through the camera, gallery and crop cases of onActivityResult.
      ActionSheet.Builder builder = ActionSheet.create(this, actionSheetStyle);
      builder.title = "";
      builder.items = new String[] {"", "从手机相册选择"};
      builder.cancelable = true;
      builder.listener = new AvatarPickListener(this);
      builder.show();
    }
  }

  /**
   * Returns true when a real name is cached in Store. Otherwise it sends USER_REALNAME_AUTH and
   * returns false, leaving the rest to onResponse. Example: the first bank-card tap with no cached
   * name sends the query, and cert_identity "1" caches the name and runs ADD_BANK_CARD. A second
   * tap skips the network entirely.
   */
  private boolean isRealNameVerified() {
    if (TextUtils.isEmpty(Store.getUserReal_name(AccountInfoAc.this))) {

      requestData("", null, USER_REALNAME_AUTH);

      return false;
    } else {
      return true;
    }
  }

  // 0: no action pending yet
  private int pendingAction = 0;

  /**
   * Distinct values stored in pendingAction and switched on both in performPendingAction and when
   * picking the certification prompt's message.
   */
  static final class PendingAction {
    public static final int MODIFY_PHONE = 1;
    public static final int ADD_BANK_CARD = 2;
    public static final int REAL_NAME_AUTH = 3;
  }

  @Override
  protected final void initViews() {
    super.initViews();
    // Looks up the containers that onCreate fills with rows, plus the logout button.
    infoLayout = (LinearLayout) findViewById(R.id.ll_info);
    passwordLayout = (LinearLayout) findViewById(R.id.ll_pwd);
    logoutButton = (Button) findViewById(R.id.btn_logout);
    logoutButton.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Two passes over the same result: the first drives the photo chain, the second the child
    // screens. Both act only on RESULT_OK, so a cancelled result changes nothing beyond
    // launchedForResult.
    PhotoHelper helper = photoHelper;
    launchedForResult = true;
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case PhotoHelper.REQUEST_CAMERA: // photo taken with the camera
          // The camera photo is handed to a crop activity by its file URI; any exception while
          // starting the crop is swallowed and the avatar stays unchanged.
          if (helper.cameraFile != null) {
            File cameraFile = helper.cameraFile;
            try {
              startActivityForResult(PhotoHelper.buildCropIntent(Uri.fromFile(cameraFile)), PhotoHelper.REQUEST_CROP);
            } catch (Exception ignored) {
            }
          }
          break;
        case PhotoHelper.REQUEST_GALLERY: // picture picked from the gallery
          if (data != null) {
            Uri uri = data.getData();
            try {
              // The picked gallery URI goes through the same crop step as a camera photo.
              startActivityForResult(PhotoHelper.buildCropIntent(uri), PhotoHelper.REQUEST_CROP);
            } catch (Exception ignored) {
            }
          }
          break;
        case PhotoHelper.REQUEST_CROP: // cropped picture
          // The crop result carries a Bitmap in the "data" extra. It is encoded as PNG, which is
          // lossless, so the quality argument 0 has no effect, and the bytes go to the upload.
          if (data != null && data.getParcelableExtra("data") != null) {
            Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] bytes = stream.toByteArray();
            onAvatarSelected(bytes);
          }
          break;
        default:
          break;
      }
    }
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case VERIFY_IDENTIFY_REQUEST:
          // Any OK return from certification, personal data or card management refreshes the whole
          // page.
          loadAccountInfo();
          break;
        case MODIFY_USERNAME_REQUEST:
          String userName = Store.getUserName(AccountInfoAc.this);

          if (!MetaDataUtil.isEmpty(userName)) {
            userNameItem.setContent(userName);
          }

          // After a successful rename the row is locked right away rather than waiting for a new
          // modify flag from the server.
          userNameItem.setClickable(false);
          userNameItem.hideArrow();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public final void onAvatarSelected(byte[] array) {
    MultipartBuilder multipartBuilder = new MultipartBuilder();
    // The image is sent as a single multipart part named "file" with a PNG content type.
    multipartBuilder.addFilePart("file", array, "image/png");
    RequestManager requestManager = RequestManager.getInstance();
    ConfigManager.getInstance();
    // Upload settings are looked up by key; if none exist the failure is reported under
    // USER_UPLOAD_AVATAR and nothing is sent.
    ConfigItem config = ConfigManager.getConfig("上传头像图片");
    if (config == null) {
      LogUtil.log(new StringBuilder("Request Config Key == ").append("上传头像图片")
          .append(" Not find Config info").toString());
      onRequestFailed(USER_UPLOAD_AVATAR, RequestError.create(""));
    } else {
      ResponseParser parser = RequestManager.createParser(config, (ResponseParser) null);
      try {
        // Config parameters are merged into the multipart params and signed before being set back;
        // a ParamException reports failure and returns before queuing.
        TreeMap params = RequestManager.buildParams(config, multipartBuilder.getParams());
        RequestManager.signParams(config, params);
        multipartBuilder.setParams(params);
      } catch (ParamException e) {
        onRequestFailed(USER_UPLOAD_AVATAR, RequestError.create(e.getMessage()));
        return;
      }
      // Both listeners report back to this activity under USER_UPLOAD_AVATAR, so a successful
      // upload reaches onResponse, which reloads the details and the new avatar.
      RequestManager.SuccessListener successListener =
          requestManager.new SuccessListener(config, USER_UPLOAD_AVATAR, parser, this);
      RequestManager.ErrorListener errorListener =
          requestManager.new ErrorListener(USER_UPLOAD_AVATAR, this);
      Request<String> request = new UploadRequest(multipartBuilder, config.getUrl(), successListener, errorListener);
      request.setShouldCache(false);
      // Uploads are not cached; the first attempt times out after 180000 ms, and with one retry
      // and Volley's default backoff multiplier of 1 the retry allows 180000 + 180000 × 1 = 360000
      // ms.
      request.setRetryPolicy(new DefaultRetryPolicy(180000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      requestManager.requestQueue.add(request);
    }
  }
}
