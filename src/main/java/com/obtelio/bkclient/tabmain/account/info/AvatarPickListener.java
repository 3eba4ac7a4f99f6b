/*
 * Routes the avatar action sheet choice to the activity's shared photoHelper. Index 0 takes a
 * photo and any other index picks from the album, so an added sheet item would also open the
 * album.
 */
package com.obtelio.bkclient.tabmain.account.info;

import com.obtelio.bkclient.view.ActionSheet;

/**
 * 账户信息：更换头像的选项，0 拍照，1 从手机相册选择
 */
final class AvatarPickListener implements ActionSheet.OnItemClickListener {

    private final AccountInfoAc activity;

    AvatarPickListener(AccountInfoAc activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            activity.photoHelper.takePhoto(activity);
        } else {
            activity.photoHelper.pickPhoto(activity);
        }
    }
}
