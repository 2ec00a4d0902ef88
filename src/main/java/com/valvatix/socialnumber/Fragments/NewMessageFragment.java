/*
 * Compose screen for a message, with recipient, subject and body fields plus send and cancel
 * actions. onCreate may prefill the recipient from the SocailNumber argument. A send tap runs
 * isInputValid and then processSendMessage, which posts the body built by
 * makeSendMessageJsonRequest. On a reply with Status 1, parseMessageResponse turns its PostMessage
 * object into a Message, passes it to the listener only when no recipient was prefilled, and
 * closes the screen. Cancel closes it without sending.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.Message;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageFragment extends Fragment implements View.OnClickListener {
    private EditText etTo, etSubject, etMessage;
    /**
     * Stays empty unless the SocailNumber argument was given, and that emptiness decides whether
     * the listener hears about a sent message.
     */
    private String recipentSocialNumber = "";

    /**
     * Lets the screen that opened this one without a recipient receive the new message.
     */
    public interface NewMessageAddedListener {
        public void onMessageAdded(Message message);
    }

    /**
     * Callers that open the screen without a recipient argument must set this before a send can
     * succeed, because parseMessageResponse calls it directly.
     */
    private NewMessageAddedListener messageAddedListener;

    /**
     * With no arguments, getArguments yields null and the getString call throws; the catch leaves
     * the recipient empty.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        try {
            if (bundle.getString("SocailNumber") != null)
                recipentSocialNumber = bundle.getString("SocailNumber");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_new_message, null);
        setUpView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).actionBar.setLogo(R.drawable.ic_back_arrow);
        ((MainActivity) getActivity()).setHeaderText("New Message");
    }

    private void setUpView(View view) {
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_new_message_cancel);
        TextView tvSend = (TextView) view.findViewById(R.id.tv_new_message_send);
        etTo = (EditText) view.findViewById(R.id.et_new_message_to);
        etTo.setText(recipentSocialNumber);
        etSubject = (EditText) view.findViewById(R.id.et_new_message_subject);
        etMessage = (EditText) view.findViewById(R.id.et_new_message_message);

        tvCancel.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_new_message_send:
            if (isInputValid())
                processSendMessage();
            break;
        case R.id.tv_new_message_cancel:
            ((MainActivity) getActivity()).popFragments();
            break;
        default:
            break;
        }
    }

    private void processSendMessage() {
        // Only the string form is filled in: the reply text is logged and returned unchanged to
        // the updater.
        ResponseParser<String> responceParser = new ResponseParser<String>() {

            @Override
            public ArrayList<String> parse(String result) {
                return null;
            }

            @Override
            public String parseString(String result) {
                if (result != null) {
                    System.out.println("MessageResponse" + result);
                }
                return result;
            }
        };
        UIUpdater<String> uiUpdater = new UIUpdater<String>() {

            @Override
            public void updateUI(ArrayList<String> result) {

            }

            @Override
            public void updateUI(String result) {
                // A reply that comes after the screen has left its activity changes nothing. A
                // non-JSON response ends in the catch, which shows "Failed!".
                if (getActivity() == null)
                    return;
                try {
                    JSONObject response = new JSONObject(result);
                    // optString gives an empty string when Status is missing, so such a reply
                    // shows "Failed!" instead of throwing.
                    if (response.optString("Status").equals("1")) {
                        PublicMethods.showToast(getActivity(), "Message sent successfully!");
                        parseMessageResponse(response);
                    } else {
                        PublicMethods.showToast(getActivity(), "Failed!");

                    }
                } catch (Exception exception) {
                    PublicMethods.showToast(getActivity(), "Failed!");
                }
            }
        };
        JSONObject requestObject = makeSendMessageJsonRequest();
        String url = "https://www.service.example/mobile_api/PostMessage";
        GetStringResponceTask<String> responceTask = new GetStringResponceTask<String>(getActivity(), requestObject,
                responceParser, uiUpdater);
        responceTask.execute(new String[] { url });
    }

    /**
     * The recipient is read again from the To field, and the picture is the user's own from
     * preferences. A missing key in PostMessage throws before popFragments, so the screen stays
     * open after the success toast.
     */
    private void parseMessageResponse(JSONObject response) {
        try {
            JSONObject messageObject = response.getJSONObject("PostMessage");
            Message message = new Message();
            message.setSocialNumber(etTo.getText().toString().trim());
            message.setUserImageUrl(SplashActivity.pref.getProfilePicture());
            message.setAuthor(messageObject.getString("author"));
            message.setBody(messageObject.getString("body"));
            message.setHasTokens(messageObject.getString("has_tokens"));
            message.setSubject(messageObject.getString("subject"));
            message.setThreadId(messageObject.getString("thread_id"));
            if (recipentSocialNumber.equals("")) {
                messageAddedListener.onMessageAdded(message);
            }
            ((MainActivity) getActivity()).popFragments();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private JSONObject makeSendMessageJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
            // Putting a null value removes the key in org.json, so ThreadId is left out of the
            // body.
            jsonObject.put("ThreadId", null);
            jsonObject.put("Subject", etSubject.getText().toString().trim());
            jsonObject.put("Message", etMessage.getText().toString().trim());
            jsonObject.put("RecipientSocialNumber", etTo.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the task receives a null request body.
            jsonObject = null;
        }
        return jsonObject;

    }

    /**
     * True only when all three fields are non-blank after trimming and the recipient differs from
     * the user's own social number. For example, a To field of "  " trims to length 0 and shows
     * the fill-all toast.
     */
    private boolean isInputValid() {

        boolean isValid = false;

        if (etTo.getText().toString().trim().length() < 1 || etSubject.getText().toString().trim().length() < 1
                || etMessage.getText().toString().trim().length() < 1)
            PublicMethods.showToast(getActivity(), "Please fill all the fields.");
        else if (etTo.getText().toString().trim().equals(SplashActivity.pref.getSocialNumber()))
            PublicMethods.showToast(getActivity(), "You can not send message to yourself.");
        else
            isValid = true;
        return isValid;
    }

    public void setNewMessageAddedListener(NewMessageAddedListener messageAddedListener) {
        this.messageAddedListener = messageAddedListener;
    }
}
