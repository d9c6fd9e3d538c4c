/*
 * Collects a guest's name and mobile number and returns them to the caller as the ARG_USER_NAME
 * and ARG_USER_PHONE result extras. onCreate reads the default values and an optional list of
 * known names from the intent, then initView binds the views, attaches the shared text watcher,
 * prefills the fields and sets focus. With two or more names, the arrow image toggles a list
 * through the expansion flag, and picking a row copies that name into the name field. A click on
 * the done button checks the name and then the phone, and finishes with RESULT_OK only if both
 * pass.
 */
package com.sankuai.hotel.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.global.AppConfig;

import java.util.List;

public class CheckGuestInfoActivity extends ActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * The first three keys are read from the launching intent; the last two are written to the
     * result intent.
     */
    public static final String ARG_GUEST_NAME_LIST = "guest_name_list";
    public static final String ARG_DEFAULT_NAME = "default_name";
    public static final String ARG_DEFAULT_PHONE = "default_phone";
    public static final String ARG_USER_NAME = "user_name";
    public static final String ARG_USER_PHONE = "user_phone";

    private EditText mEditTextUserName;

    private EditText mEditTextUserPhone;

    private ImageView imageView;

    private ListView listView;

    private CheckGuestNameAdapter adapter;

    private List<String> nameList;

    /**
     * True while the name list is shown; the arrow image flips it through showNames and hideNames.
     */
    private boolean expansion = false;

    private Button doneButton;

    private String defaultName;

    private String defaultPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_guest_name_and_phone);
        setTitle("入住人信息");

        setHomeAsUpEnable(true);

        // The defaults are read only when the name list extra is present, so without it all three
        // stay null and both fields start empty.
        if (getIntent() != null && getIntent().hasExtra(ARG_GUEST_NAME_LIST)) {
            defaultName = getIntent().getStringExtra(ARG_DEFAULT_NAME);
            defaultPhone = getIntent().getStringExtra(ARG_DEFAULT_PHONE);
            nameList = getIntent().getStringArrayListExtra(ARG_GUEST_NAME_LIST);
        }

        initView();
    }

    private void initView() {

        // doneButton is assigned before the watcher is attached and before the setText calls
        // below, because setText fires onTextChanged, which reads doneButton.
        doneButton = (Button) findViewById(R.id.done);
        imageView = ((ImageView) findViewById(R.id.img));
        imageView.setOnClickListener(this);
        mEditTextUserName = ((EditText) findViewById(R.id.guest_name));
        mEditTextUserPhone = ((EditText) findViewById(R.id.guest_phone));
        listView = ((ListView) findViewById(R.id.list));
        findViewById(R.id.done).setOnClickListener(this);

        this.mEditTextUserName.addTextChangedListener(watcher);
        this.mEditTextUserPhone.addTextChangedListener(watcher);

        // Focus goes to the first empty field, and with both defaults present the cursor is placed
        // at the end of the name. When both defaults are empty, no setText runs, so the done
        // button keeps its enabled state from the layout.
        if (TextUtils.isEmpty(defaultName) && TextUtils.isEmpty(defaultPhone)) {
            mEditTextUserName.requestFocus();
        } else {
            if (TextUtils.isEmpty(defaultPhone)) {
                mEditTextUserName.setText(defaultName);
                mEditTextUserPhone.requestFocus();
            } else {
                if (TextUtils.isEmpty(defaultName)) {
                    mEditTextUserPhone.setText(defaultPhone);
                    mEditTextUserName.requestFocus();
                } else {
                    mEditTextUserName.setText(defaultName);
                    mEditTextUserPhone.setText(defaultPhone);
                    mEditTextUserName.setSelection(defaultName.length());
                }
            }
        }

        // The arrow and list are wired only for two or more names; with zero or one name, the name
        // row gets 15dp horizontal padding instead.
        if (nameList != null && nameList.size() > 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_route_arrow_down);
            adapter = new CheckGuestNameAdapter(this, nameList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } else {
            LinearLayout linearLayout = ((LinearLayout) findViewById(R.id.name_layout));
            linearLayout.setPadding(AppConfig.dp2px(15), 0, AppConfig.dp2px(15), 0);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img) {
            if (expansion) {
                hideNames();
            } else {
                showNames();
            }
        } else {
            // The name is checked first, and && stops there on failure, so at most one error toast
            // appears and the phone is validated only after the name passes.
            if (checkName(mEditTextUserName.getText().toString())
                    && checkPhone(mEditTextUserPhone.getText().toString())) {

                hideSoftInput(v);

                Intent intent = new Intent();
                intent.putExtra(ARG_USER_NAME, mEditTextUserName.getText().toString());
                intent.putExtra(ARG_USER_PHONE, mEditTextUserPhone.getText().toString());
                this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void hideNames() {
        expansion = false;
        imageView.setImageResource(R.drawable.ic_route_arrow_down);
        listView.setVisibility(View.GONE);
    }

    private void showNames() {
        expansion = true;
        imageView.setImageResource(R.drawable.ic_route_arrow_up);
        listView.setVisibility(View.VISIBLE);

    }

    /**
     * Accepts characters from the CJK ideograph blocks and also from the general and CJK
     * punctuation blocks; Latin letters, digits and ASCII spaces fall outside all five blocks.
     */
    private boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION;

    }

    /**
     * A name passes only if it is non-empty, at most 15 chars long and made entirely of isChinese
     * characters. For example, a 16-character name fails the length check before any character is
     * examined. Each failure shows a long toast and refocuses the name field.
     */
    private boolean checkName(String username) {
        int length = username.length();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getString(R.string.user_name_is_empty), Toast.LENGTH_LONG).show();
            this.mEditTextUserName.requestFocus();
            return false;
        }
        if (length < 1 || length > 15) {
            Toast.makeText(this, getString(R.string.username_most_fifteen_chars_tip), Toast.LENGTH_LONG).show();
            this.mEditTextUserName.requestFocus();
            return false;
        }

        // Checks each UTF-16 char on its own, so an ideograph outside the Basic Multilingual Plane
        // splits into surrogate chars, which belong to none of the accepted blocks, and the name
        // is rejected.
        for (char c : username.toCharArray()) {
            if (!isChinese(c)) {
                Toast.makeText(this, getString(R.string.username_must_chinese_chars), Toast.LENGTH_LONG).show();
                this.mEditTextUserName.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * An empty number and a number rejected by StringUtils.checkMobilePhone each show a short
     * toast and refocus the phone field; only a number that passes both tests returns true.
     */
    public boolean checkPhone(String phoneText) {
        boolean checkPhoneNumFlag = false;
        if (TextUtils.isEmpty(phoneText)) {
            Toast.makeText(this, R.string.please_input_phone_num, Toast.LENGTH_SHORT).show();
            this.mEditTextUserPhone.requestFocus();
        } else if (!StringUtils.checkMobilePhone(phoneText)) {
            Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT).show();
            this.mEditTextUserPhone.requestFocus();
        } else {
            checkPhoneNumFlag = true;
        }

        return checkPhoneNumFlag;
    }

    /**
     * Enables done only while both fields are non-empty; the content itself is validated only on
     * click. As a field initializer, the watcher exists before onCreate calls initView.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(mEditTextUserName.getText().toString())
                    || TextUtils.isEmpty(mEditTextUserPhone.getText().toString())) {
                doneButton.setEnabled(false);
            } else {
                doneButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag holds the name string set by the adapter; the cursor is moved to its end
        // before the list collapses.
        mEditTextUserName.setText((String) view.getTag());
        mEditTextUserName.setSelection(((String) view.getTag()).length());
        hideNames();
    }

    /**
     * Inflates a new TextView for every row without reusing convertView, and stores the name as
     * the view's tag for onItemClick to read.
     */
    private class CheckGuestNameAdapter extends BaseListAdapter<String> {
        public CheckGuestNameAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = ((TextView) inflater.inflate(R.layout.layout_guest_list_textview, null));
            view.setText(mData.get(position));
            view.setTag(mData.get(position));
            return view;
        }

    }

}
