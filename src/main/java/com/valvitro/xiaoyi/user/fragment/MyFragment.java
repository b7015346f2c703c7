/*
 * Shows the user's profile screen, filling the header, nickname and three game tiles from a
 * user-info request. Taps on its rows open dialogs, web pages or routes, or call the presenter.
 * Network work goes through MyPresenter, which answers through the MyView callbacks such as
 * getUserInfo, updateNickname, getUpgrade, Logout, getAvatar and getDataFail. Login state comes
 * from Constants.isToken, and a true result is handled throughout as logged out. The fragment
 * registers with the event bus in initData and unregisters in onDestroy, and the events it
 * receives either re-request user info or upload a new avatar.
 */
package com.valvitro.xiaoyi.user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvitro.xiaoyi.common.Constants;
import com.valvitro.xiaoyi.common.bean.EventMessage;
import com.valvitro.xiaoyi.common.bean.SendSms;
import com.valvitro.xiaoyi.common.bean.UserInfoBean;
import com.valvitro.xiaoyi.common.mvp.MvpFragment;
import com.valvitro.xiaoyi.common.mvp.presenter.MyPresenter;
import com.valvitro.xiaoyi.common.mvp.presenter.MyView;
import com.valvitro.xiaoyi.common.util.DeviceUtil;
import com.valvitro.xiaoyi.common.util.EventBusUtils;
import com.valvitro.xiaoyi.common.util.ImageUtil;
import com.valvitro.xiaoyi.common.util.RequestUtil;
import com.valvitro.xiaoyi.common.util.RouterUtil;
import com.valvitro.xiaoyi.home.activity.LoginActivity;
import com.valvitro.xiaoyi.home.activity.X5WebActivity;
import com.valvitro.xiaoyi.user.R;
import com.valvitro.xiaoyi.user.R2;
import com.valvitro.xiaoyi.user.activity.FeedbackActivity;
import com.valvitro.xiaoyi.user.widget.CameraPopwindow;
import com.valvitro.xiaoyi.user.widget.CircleImageView;
import com.valvitro.xiaoyi.user.widget.SetUpPopwindow;
import com.valvitro.xiaoyi.user.widget.UpdateDialog;
import com.valvitro.xiaoyi.user.widget.UserDialog;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under a router path so other modules can open it by that string rather than by class.
 */
@Route(path = "/user/main")
public class MyFragment extends MvpFragment<MyPresenter> implements MyView {
    @BindView(R2.id.img_head) CircleImageView imgHead;
    @BindView(R2.id.tv_user_name) TextView tvUserName;
    @BindView(R2.id.rl_feedback)RelativeLayout rlFeedback;
    @BindView(R2.id.img_game_one)ImageView imgGameOne;
    @BindView(R2.id.img_game_three)ImageView imgGameThree;
    @BindView(R2.id.img_game_two)ImageView imgGameTwo;
    @BindView(R2.id.tv_game_one)TextView tvGameOne;
    @BindView(R2.id.tv_game_three)TextView tvGameThree;
    @BindView(R2.id.tv_game_two)TextView tvGameTwo;
    @BindView(R2.id.li_game)ConstraintLayout li_game;
    @BindView(R2.id.rl_logout)RelativeLayout rlLogout;
    @BindView(R2.id.rl_login)RelativeLayout rlLogin;
    @BindView(R2.id.rl_phone)RelativeLayout rlPhone;
    @BindView(R2.id.rl_user_pact) RelativeLayout rl_user_pact;
    @BindView(R2.id.rl_on)RelativeLayout rlOn;
    @BindView(R2.id.rl_priv)RelativeLayout rl_priv;
    @BindView(R2.id.rl_up)RelativeLayout rlUp;
    public static int IMAGE_REQUEST_CODE =1001;
    /**
     * Filled from the last successful user-info response; the game image taps read entries 0 to 2
     * from it.
     */
    private List<UserInfoBean.DataBean.GamesBean> games;
    /**
     * Passed to the nickname dialog; on save it sends the new name as a JSON body under the key
     * nickname, and a 200 reply in updateNickname triggers a fresh user-info request.
     */
    UserDialog.onClickListener onClickListener = new UserDialog.onClickListener() {
        @Override
        public void onSaveClick(String name) {
            JsonObject json= new JsonObject();
            json.addProperty("nickname",name);
            mvpPresenter.updateNickname(Constants.getToken(mActivity), RequestUtil.getRequest(json));
        }
    };

    @Override
    protected void initData() {
        EventBusUtils.register(this);
        // User info is fetched only when isToken is false; when it is true the logout row is
        // hidden instead.
        if (!Constants.isToken(mActivity)) {
            mvpPresenter.user(Constants.getToken(mActivity));
        } else rlLogout.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_my;
    }

    /**
     * The annotation lists R2 ids, which are compile-time constants, while the body compares the
     * runtime R ids of the same views, one branch per row.
     */
    @OnClick({R2.id.img_head, R2.id.rl_login,R2.id.ly, R2.id.rl_download,
            R2.id.rl_history, R2.id.rl_feedback, R2.id.rl_phone, R2.id.rl_up,
            R2.id.rl_on,R2.id.rl_logout,R2.id.img_game_one,R2.id.img_game_two
            ,R2.id.img_game_three,R2.id.rl_user_pact,R2.id.rl_priv,R2.id.tv_user_name}) public void onViewClicked(View view) {
        int id = view.getId();
        // Editing the nickname and changing the avatar are offered only in the logged-in state;
        // otherwise the tap opens LoginActivity.
        if (R.id.tv_user_name==id){
            if (!Constants.isToken(mActivity)) {
                UserDialog dialog=new UserDialog(mActivity,tvUserName.getText().toString());
                dialog.setonClickListener(onClickListener);
                dialog.show();
            }else startInt(LoginActivity.class);
        }else  if (R.id.img_head==id){
            if (!Constants.isToken(mActivity)) {
                new CameraPopwindow(mActivity);
            }else startInt(LoginActivity.class);
        }else if (R.id.rl_login==id){
          // The login row opens LoginActivity only in the logged-out state and does nothing
          // otherwise.
          if (Constants.isToken(mActivity)){
              Intent intent=new Intent(mActivity, LoginActivity.class);
              startActivity(intent);
          }
        }else if (R.id.ly==id){
            RouterUtil.navigateTo("/home/search");
        }else if (R.id.rl_download==id){
            RouterUtil.navigateTo("/listen/download");
        }else if (R.id.rl_history==id){
            RouterUtil.navigateTo("/listen/history");
        }else if (R.id.rl_feedback==id){
            if (!Constants.isToken(mActivity)) startActivity(new Intent(mActivity, FeedbackActivity.class));
            else startActivity(new Intent(mActivity, LoginActivity.class));
        }else if (R.id.rl_phone==id) {
            // Opens a chat through the QQ client's URL scheme when that client is installed;
            // otherwise only a toast is shown.
            if (DeviceUtil.isQQClientAvailable(mActivity)){
                final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+"123456789"+"&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            }else toastShow("请安装QQ客户端");
        }else if (R.id.rl_up==id){
           // Only asks the presenter for the latest version; getUpgrade decides whether a dialog
           // appears.
           mvpPresenter.latest();
        }else if (R.id.rl_on==id){
            Intent intent=new Intent(mActivity, X5WebActivity.class);
            intent.putExtra("title","关于");
            intent.putExtra("url","https://cdn.company.example/html/xiaoyi_about.html");
            startActivity(intent);
        }else if (R.id.rl_logout==id){
            // Asks for confirmation first; the logout request itself is sent from the pop-up's
            // onLogout callback, and Logout handles the reply.
            showPop("确定退出登录吗?",3);
        }else if (R.id.img_game_one==id){
            Intent intent=new Intent(mActivity, X5WebActivity.class);
            intent.putExtra("title",games.get(0).getName());
            intent.putExtra("url",games.get(0).getUrl());
            startActivity(intent);
        }else if (R.id.img_game_two==id){
            Intent intent=new Intent(mActivity, X5WebActivity.class);
            intent.putExtra("title",games.get(1).getName());
            intent.putExtra("url",games.get(1).getUrl());
            startActivity(intent);
        }else if (R.id.img_game_three==id){
            Intent intent=new Intent(mActivity, X5WebActivity.class);
            intent.putExtra("title",games.get(2).getName());
            intent.putExtra("url",games.get(2).getUrl());
            startActivity(intent);
        }else if (R.id.rl_user_pact==id){//用户协议
            Intent intent=new Intent(mActivity, X5WebActivity.class);
            intent.putExtra("title","用户注册协议");
            intent.putExtra("url","https://cdn.company.example/html/xiaoyi_xieyi.html");
            startActivity(intent);
        }else if (R.id.rl_priv==id){//隐私协议
            Intent intent=new Intent(mActivity, X5WebActivity.class);
            intent.putExtra("title","隐私协议");
            intent.putExtra("url","https://cdn.company.example/html/xiaoyi_private.html");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header returns to the logged-out look whenever isToken
        // reports true, whatever getUserInfo last drew.
        if (Constants.isToken(mActivity)) {
            Glide.with(mActivity).load(R.mipmap.login_user).into(imgHead);
            tvUserName.setText("未登录");
            li_game.setVisibility(View.GONE);
            rlLogout.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the confirmation pop-up with the given type and wires its logout callback to send the
     * logout request with the current token.
     */
    private void showPop(String title, int type) {
        SetUpPopwindow popwindow = new SetUpPopwindow(mActivity, title, type);
        popwindow.setonClickListener(new SetUpPopwindow.onClickListener() {
            @Override
            public void onLogout() {
                mvpPresenter.logout(Constants.getToken(mActivity));
            }
            @Override
            public void onCache() {
            }
        });
    }

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter(this);
    }

    @Override
    public void getUserInfo(UserInfoBean bean) {
        // A code of 200 is treated as a valid session. Any other code clears the stored token and
        // redraws the logged-out state, so a rejected token logs the user out on the next fetch.
        if (bean.getCode()==200){
            rlLogout.setVisibility(View.VISIBLE);
            // Kept for the game image taps. With two games the tiles stay hidden; with four, only
            // the first three are drawn.
            games=bean.getData().getGames();
           Glide.with(mActivity).load(bean.getData().getAvatar()).into(imgHead);
           tvUserName.setText(bean.getData().getNickname());
            if (bean.getData().getGames().size()>=3){
                li_game.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(bean.getData().getGames().get(0).getImage()).into(imgGameOne);
                Glide.with(mActivity).load(bean.getData().getGames().get(1).getImage()).into(imgGameTwo);
                Glide.with(mActivity).load(bean.getData().getGames().get(2).getImage()).into(imgGameThree);
                tvGameOne.setText(bean.getData().getGames().get(0).getName());
                tvGameTwo.setText(bean.getData().getGames().get(1).getName());
                tvGameThree.setText(bean.getData().getGames().get(2).getName());
            }else {
                li_game.setVisibility(View.GONE);
            }
            // Links analytics events to the signed-in user id; the failure branch and Logout sign
            // the profile off again.
            MobclickAgent.onProfileSignIn(String.valueOf(bean.getData().getUserId()));
        }else{
            Constants.tokenClear(mActivity);
            Glide.with(mActivity).load(R.mipmap.login_user).into(imgHead);
            tvUserName.setText("未登录");
            li_game.setVisibility(View.GONE);
            rlLogout.setVisibility(View.GONE);
            MobclickAgent.onProfileSignOff();
        }
    }

    @Override
    public void updateNickname(SendSms sendSms) {
        if (sendSms.getCode()==200){
            toastShow("修改成功");
            mvpPresenter.user(Constants.getToken(mActivity));
        }
    }

    @Override
    public void getUpgrade(SendSms sendSms) {
        if (sendSms.getCode()==200){
            // Any 200 reply shows the update dialog, which cannot be dismissed by touching outside
            // it or by pressing back.
            UpdateDialog dialog=new UpdateDialog(mActivity, sendSms.getData());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setCancelable(false);
      }
    }

    @Override
    public void Logout(SendSms sendSms) {
        if (sendSms.getCode()==200){
            // Clears the token before redrawing, so the next isToken check and onResume treat the
            // user as logged out, then opens LoginActivity.
            Constants.tokenClear(mActivity);
            Glide.with(mActivity).load(R.mipmap.login_user).into(imgHead);
            tvUserName.setText("未登录");
            li_game.setVisibility(View.GONE);
            rlLogout.setVisibility(View.GONE);
            startInt(LoginActivity.class);
            MobclickAgent.onProfileSignOff();
            }
    }

    @Override
    public void getDataFail(String error) {
        toastShow(error);
    }

    @Override
    public void getAvatar(SendSms sendSms) {
        if (sendSms.getCode()==200){
           // A successful avatar upload refreshes user info so the header loads the new avatar
           // from the response.
           mvpPresenter.user(Constants.getToken(mActivity));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage eventMessage){
        // Event 1008 carries a String in its data, which is converted to Base64 and uploaded under
        // the key avatar. Event 1001 only re-fetches user info, and other codes are ignored.
        if (eventMessage.getCode()==1008){
            String avatarBase64 = ImageUtil.imageToBase64((String) eventMessage.getData());
            JsonObject json=new JsonObject();
            json.addProperty("avatar",avatarBase64);
            mvpPresenter.uploadAvatar(Constants.getToken(mActivity), RequestUtil.getRequest(json));
        }else if (eventMessage.getCode()==1001){
            mvpPresenter.user(Constants.getToken(mActivity));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the bus keeps no reference to a destroyed
        // fragment.
        EventBusUtils.unregister(this);
    }
}
