/*
 * Connects a MyFragment to the views of its inflated layout and sends taps on sixteen of those
 * views to the fragment's one onViewClicked(View) handler. The constructor looks up each view by
 * id, casts it into the matching fragment field where there is one, and attaches a debouncing
 * click listener, keeping every clickable view in a private field. unbind() reverses this exactly
 * once: it nulls the fragment's seventeen view fields, then detaches and forgets each stored
 * listener view.
 */
package com.valvitro.xiaoyi.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvitro.xiaoyi.user.R;
import com.valvitro.xiaoyi.user.widget.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {

    /**
     * Kept only so unbind() can reach the fragment's fields; null afterwards marks the bindings as
     * cleared.
     */
    private MyFragment target;
    /**
     * Each of these sixteen fields holds a clicked view so unbind() can remove its listener,
     * including ly, rl_download and rl_history, which have no field on the fragment.
     */
    private View imgHeadView;
    private View userNameView;
    private View loginView;
    private View feedbackView;
    private View phoneView;
    private View upView;
    private View onView;
    private View logoutView;
    private View userPactView;
    private View privView;
    private View gameOneView;
    private View gameTwoView;
    private View gameThreeView;
    private View lyView;
    private View downloadView;
    private View historyView;

    @UiThread
    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;

        // Reused for each lookup; its value is copied into the matching private field before being
        // overwritten.
        View view;
        view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
        target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircleImageView.class);
        imgHeadView = view;
        // Every listener calls the same handler with the tapped view, so onViewClicked must tell
        // sources apart by v's id. The listener captures the constructor's target parameter, not
        // this.target, so only detaching it in unbind() stops the calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The same pattern repeats for each clickable view: look up, cast into the fragment field,
        // remember the view, attach a listener.
        view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onViewClicked'");
        target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login, "field 'rlLogin' and method 'onViewClicked'");
        target.rlLogin = Utils.castView(view, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
        target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'onViewClicked'");
        target.rlPhone = Utils.castView(view, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_up, "field 'rlUp' and method 'onViewClicked'");
        target.rlUp = Utils.castView(view, R.id.rl_up, "field 'rlUp'", RelativeLayout.class);
        upView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_on, "field 'rlOn' and method 'onViewClicked'");
        target.rlOn = Utils.castView(view, R.id.rl_on, "field 'rlOn'", RelativeLayout.class);
        onView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_logout, "field 'rlLogout' and method 'onViewClicked'");
        target.rlLogout = Utils.castView(view, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field names rl_user_pact and rl_priv are used as written; the lookup ids and cast
        // classes follow the same pattern as the fields above.
        view = Utils.findRequiredView(source, R.id.rl_user_pact, "field 'rl_user_pact' and method 'onViewClicked'");
        target.rl_user_pact = Utils.castView(view, R.id.rl_user_pact, "field 'rl_user_pact'", RelativeLayout.class);
        userPactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_priv, "field 'rl_priv' and method 'onViewClicked'");
        target.rl_priv = Utils.castView(view, R.id.rl_priv, "field 'rl_priv'", RelativeLayout.class);
        privView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_game_one, "field 'imgGameOne' and method 'onViewClicked'");
        target.imgGameOne = Utils.castView(view, R.id.img_game_one, "field 'imgGameOne'", ImageView.class);
        gameOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only: findRequiredViewAsType looks up and casts in one step, no listener is
        // attached and no view is kept, so unbind() only nulls the field.
        target.tvGameOne = Utils.findRequiredViewAsType(source, R.id.tv_game_one, "field 'tvGameOne'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_game_two, "field 'imgGameTwo' and method 'onViewClicked'");
        target.imgGameTwo = Utils.castView(view, R.id.img_game_two, "field 'imgGameTwo'", ImageView.class);
        gameTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvGameTwo = Utils.findRequiredViewAsType(source, R.id.tv_game_two, "field 'tvGameTwo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_game_three, "field 'imgGameThree' and method 'onViewClicked'");
        target.imgGameThree = Utils.castView(view, R.id.img_game_three, "field 'imgGameThree'", ImageView.class);
        gameThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvGameThree = Utils.findRequiredViewAsType(source, R.id.tv_game_three, "field 'tvGameThree'", TextView.class);
        // The field li_game is bound to id li_game, the id its @BindView names.
        target.li_game = Utils.findRequiredViewAsType(source, R.id.li_game, "field 'li_game'", ConstraintLayout.class);
        // Listener only: no fragment field receives this view, so lyView is the sole reference
        // used later to detach it.
        view = Utils.findRequiredView(source, R.id.ly, "method 'onViewClicked'");
        lyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_download, "method 'onViewClicked'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_history, "method 'onViewClicked'");
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Overrides must call this implementation, or the fragment keeps its view references and the
     * listeners stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Local copy lets this.target be cleared first while the fields are still reachable.
        MyFragment target = this.target;
        if (target == null) {
            // A second call, or a call after clearing, fails here, so each binding must be unbound
            // exactly once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these drops the fragment's references to the old view hierarchy; fragment code
        // that touches them after unbind() sees null.
        target.imgHead = null;
        target.tvUserName = null;
        target.rlLogin = null;
        target.rlFeedback = null;
        target.rlPhone = null;
        target.rlUp = null;
        target.rlOn = null;
        target.rlLogout = null;
        target.rl_user_pact = null;
        target.rl_priv = null;
        target.imgGameOne = null;
        target.tvGameOne = null;
        target.imgGameTwo = null;
        target.tvGameTwo = null;
        target.imgGameThree = null;
        target.tvGameThree = null;
        target.li_game = null;

        // Removing listeners breaks the link from each view back to the fragment through the
        // captured target, so a tap on a retained view no longer reaches onViewClicked. These
        // views were set in the constructor, so none is null here unless unbind() ran already,
        // which the check above stops.
        imgHeadView.setOnClickListener(null);
        imgHeadView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        upView.setOnClickListener(null);
        upView = null;
        onView.setOnClickListener(null);
        onView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        userPactView.setOnClickListener(null);
        userPactView = null;
        privView.setOnClickListener(null);
        privView = null;
        gameOneView.setOnClickListener(null);
        gameOneView = null;
        gameTwoView.setOnClickListener(null);
        gameTwoView = null;
        gameThreeView.setOnClickListener(null);
        gameThreeView = null;
        // The three listener-only views are detached like the rest even though the fragment never
        // held them.
        lyView.setOnClickListener(null);
        lyView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        historyView.setOnClickListener(null);
        historyView = null;
    }
}
