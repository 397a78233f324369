package com.evterio.add_comment;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The comment box of the detail screens: the comment dialog (PrivateMsgDialog: text and one
 * picture, sent as a comment or a reply) whose listener also hears when the box closes.
 */
public class CommentDialog extends PrivateMsgDialog {

    public interface CommentResultListener extends PrivateMsgDialog.CommentResultListener {
        void onDismiss();
    }

    private CommentResultListener resultListener;

    public static CommentDialog newInstance(Bundle args) {
        CommentDialog dialog = new CommentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(CommentResultListener listener) {
        resultListener = listener;
        super.setListener(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (resultListener != null) {
            resultListener.onDismiss();
        }
    }
}
