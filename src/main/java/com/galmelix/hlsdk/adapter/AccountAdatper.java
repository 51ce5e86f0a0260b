package com.galmelix.hlsdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmelix.hlsdk.entity.User;
import com.galmelix.hlsdk.inf.UserDeleteCall;
import com.galmelix.hlsdk.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

//账号下拉列表：每行一个已保存的账号和删除按钮
public class AccountAdatper extends BaseAdapter {
    private Activity mAc;
    private UserDeleteCall mCall;
    private List<User> mUsers = new ArrayList<User>();

    public AccountAdatper(Activity ac, UserDeleteCall call) {
        mAc = ac;
        mCall = call;
    }

    public void RefreshUsers(List<User> users) {
        mUsers = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ResUtil.GetLayout(mAc, "m9_account_item");
        }
        final String userName = mUsers.get(position).mUserName;
        ((TextView) convertView.findViewById(ResUtil.GetId(mAc, "m9_account_item_name"))).setText(userName);
        convertView.findViewById(ResUtil.GetId(mAc, "m9_account_item_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCall.DeleteCall(userName);
            }
        });
        return convertView;
    }
}
