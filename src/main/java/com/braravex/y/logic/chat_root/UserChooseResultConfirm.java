/*
 * Builds a confirmation dialog for sending a contact card: the constructor inflates the form,
 * fills the recipient name and id and the card's nickname, then shows the dialog at once.
 * Subclasses supply the behaviour through four hooks: loadHeadIcon runs during construction, which
 * is before any subclass field initializers have run, so it cannot depend on them. "Send" calls
 * doClickOK with the current text and then afterClickOK with the edit box, and the cancel button
 * calls doClickCancel; touching outside does not close the dialog.
 */
package com.braravex.y.logic.chat_root;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.widget.alert.AlertDialog;
import com.braravex.y.logic.chat_root.model.ContactMeta;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.valvotra.htjxuser.R;

/**
 * 创建并打开一个对话框，以显示用户选择界面选择的结果供用户确认。
 *
 */
public abstract class UserChooseResultConfirm {

    public UserChooseResultConfirm(Activity activity, String toName, String toId, ContactMeta toSendContact)
    {
        View layout = activity.getLayoutInflater().inflate(R.layout.chatting_send_contact_confirm_form, (ViewGroup)activity.findViewById(R.id.chatting_send_contact_confirm_form_LL));

        // 初始化要显示的views
        ImageView toContactHeadImage = (ImageView)layout.findViewById(R.id.chatting_send_contact_confirm_form_toImageView);
        TextView toContactName = (TextView)layout.findViewById(R.id.chatting_send_contact_confirm_form_toNameView);
        TextView toContactUid = (TextView)layout.findViewById(R.id.chatting_send_contact_confirm_form_toIdView);
        TextView toSendContactName=(TextView)layout.findViewById(R.id.chatting_send_contact_confirm_form_contactNickNameView);
        EditText toSayWords = (EditText)layout.findViewById(R.id.chatting_send_contact_confirm_form_toSayEdit);

        // 初始化图像显示
        loadHeadIcon(toContactHeadImage);
        // 要显示的名称
        toContactName.setText(toName);

        // 要显示的ID
        boolean isWorldChat = GroupEntity.isWorldChat(toId);
        // World channel ids are replaced by fixed text instead of being shown.
        toContactUid.setText("ID: "+(isWorldChat?"世界频道无ID":toId));

        // 要分享的名片用户
        toSendContactName.setText(toSendContact.getNickName());

        DialogInterface.OnClickListener buttonSaveListener = (dialog, which) -> {
            // The text is read at click time, so it holds whatever the user has typed before
            // pressing send; afterClickOK then receives the view itself.
            doClickOK(toSayWords.getText().toString());
            afterClickOK(toSayWords);
        };
        DialogInterface.OnClickListener buttonCancelListener = (dialog, which) -> doClickCancel(toSayWords);
        new AlertDialog.Builder(activity)
                .setTitle(null)
                .setView(layout)
                .setPositiveButton("发送", buttonSaveListener)
                .setNegativeButton(activity.getResources().getString(R.string.general_cancel), buttonCancelListener)
                .show().setCanceledOnTouchOutside(false); // 点击对话框以外的地方不关闭对话框
    }

    /**
     * 子类必须重载的方法，该方法实现的功能就是加载头像，具体怎么样头像根据子类自己定。
     * @param toContactHeadImage
     */
    protected abstract void loadHeadIcon(ImageView toContactHeadImage);

    /**
     * 子类必须重载的方法，该方法是在单击“发送”后需要执行的逻辑代码。
     * @param toSayWords 要一起发出去的“说点什么”内容字符串
     */
    protected abstract void doClickOK(String toSayWords);

    /**
     * 子类必须重载的方法，该方法是在单击“发送”并执行完doClickOK(String)后调用的代码。
     * @param toSayWordsFormView 要一起发出去的“说点什么”内容编辑框view对象
     */
    protected abstract void afterClickOK(EditText toSayWordsFormView);

    /**
     * 子类必须重载的方法，该方法是在单击“取消”按钮时要执行的代码。
     * @param toSayWordsFormView 要一起发出去的“说点什么”内容编辑框view对象
     */
    protected abstract void doClickCancel(EditText toSayWordsFormView);
}
