/*
 * Final registration screen: the user picks one of nine grades and submits. Submitting registers
 * with the phone and password stored earlier in preferences, plus the saved location and device
 * values. The chosen grade lives in checkedIndex, which indexes gradeButtons, survives recreation
 * through the saved-state bundle, and becomes a grade code in submit. The presenter reports back
 * through CreditView callbacks, of which only showError and handleRegisterSuccess act here. On
 * success the user info is stored and MainActivity is started as a fresh task.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.LocationBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;

public class GradeChoiceFragment extends BaseFragment implements View.OnClickListener, CreditContract.CreditView {
    /**
     * Nine grade buttons, ordered grade_one to grade_nine; the array position is the index held in
     * checkedIndex and used for the grade code.
     */
    private RadioButton[] gradeButtons;

    /**
     * Defaults to 0, so the first grade is selected when no saved state exists.
     */
    private int checkedIndex;
    private CreditContract.CreditPresenter presenter;

    private String phone;
    private String password;
    private String cityCode;
    private String provinceCode;

    @BindView(R.id.btn_complete)
    Button btn_complete;

    /**
     * The arguments bundle is empty; the screen reads its inputs from preferences instead.
     */
    public static GradeChoiceFragment newInstance(){
        Bundle args = new Bundle();

        GradeChoiceFragment fragment = new GradeChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void submit() {
        // Disabled to block repeat submissions; showError and handleRegisterSuccess enable it
        // again.
        btn_complete.setEnabled(false);
        // grade code is the two-digit, one-based index of the checked button
        String selectedGrade = "0" + (checkedIndex + 1);
        // For example, checkedIndex 3 gives "04". The device id falls back to "nodeviceid", and
        // the coordinate and address values fall back to empty strings when not stored.
        presenter.register(phone, password, PrefUtils.getString("app_device_id", "nodeviceid"), 1, selectedGrade, cityCode, provinceCode, PrefUtils.getString("longitude_code", ""), PrefUtils.getString("latitude_code", ""),
                PrefUtils.getString("address_code", ""));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the grade chosen before recreation, saved by onSaveInstanceState under the same
        // key.
        if (savedInstanceState != null) {
            checkedIndex = savedInstanceState.getInt("checkedIndex");
        }
        // Inflated without a parent, so layout params declared on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_grade_choice, null);
        gradeButtons = new RadioButton[9];
        gradeButtons[0] = view.findViewById(R.id.grade_one);
        gradeButtons[1] = view.findViewById(R.id.grade_two);
        gradeButtons[2] = view.findViewById(R.id.grade_three);
        gradeButtons[3] = view.findViewById(R.id.grade_four);
        gradeButtons[4] = view.findViewById(R.id.grade_five);
        gradeButtons[5] = view.findViewById(R.id.grade_six);
        gradeButtons[6] = view.findViewById(R.id.grade_seven);
        gradeButtons[7] = view.findViewById(R.id.grade_eight);
        gradeButtons[8] = view.findViewById(R.id.grade_nine);
        return view;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(int code, String message) {
        ToastUtils.show(message);
        // Enables the submit button again so the user can retry after a failed registration.
        btn_complete.setEnabled(true);
    }

    @Override
    public void handleAddCredit(AddCreditBean response) {

    }

    @Override
    public void handleCredit(CreditBean response) {

    }

    @Override
    public void handleDeleteFeedback(DeleteFeedbackBean response) {

    }

    @Override
    public void handleFeedback(FeedbackBean response) {

    }

    @Override
    public void handleObtainCode(ObtainCodeBean response) {

    }

    @Override
    public void handleSavePassword(SavePasswordBean response) {

    }

    @Override
    public void handleSendWish(SendWishBean response) {

    }

    @Override
    public void handleUploadAvatar(UploadAvatarBean response) {

    }

    @Override
    public void handleUploadAvatarResult(UploadAvatarResult response) {

    }

    @Override
    public void handleVerifyCode(VerifyCodeBean response) {

    }

    @Override
    protected void initView(boolean isFirst) {
        presenter = new CreditPresenterImpl(this);
        phone = PrefUtils.getString("user_phone_temp", "");
        password = PrefUtils.getString("user_password_temp", "");
        // City and province fall back to fixed codes when no location was stored.
        cityCode = PrefUtils.getString("location_city_code", "910100");
        provinceCode = PrefUtils.getString("location_province_code", "910000");
        // By this point createContentView has filled gradeButtons and restored checkedIndex, so the
        // restored choice is shown checked.
        gradeButtons[checkedIndex].setChecked(true);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onBaseResponse(BaseResp baseResp) {

    }

    @Override
    public void handleObtainCodeRetry(ObtainCodeBean response) {

    }

    @Override
    public void handleUserInfo(UserInfoBean response) {

    }

    @Override
    protected void bindListeners() {
        // Every grade button and the submit button share onClick as their handler.
        btn_complete.setOnClickListener(this);
        for (int i = 0; i < gradeButtons.length; i++) {
            gradeButtons[i].setOnClickListener(this);
        }
    }

    @Override
    public void onBaseResponseOk(BaseResp baseResp) {

    }

    @Override
    public void handleRegisterSuccess(UserInfoBean response) {
        btn_complete.setEnabled(true);
        ToastUtils.show("注册成功");
        // Province and city names are filled in from the local lookup only when a pair is found;
        // otherwise the response keeps whatever names it had.
        LocationBean.LocationPair pair = FileUtils.getLocationPair(response.getProvinceCode(), response.getCityCode());
        if (pair != null) {
            response.setCityName(pair.getcName());
            response.setProvinceName(pair.getpName());
        }
        UserManager.getInstance().saveUserInfo(response);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from MainActivity does
        // not return to the registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onBaseResponseFailed(BaseResp baseResp) {

    }

    @Override
    public void onBaseResponseEmpty(BaseResp baseResp) {

    }

    @Override
    public void onClick(View v) {
        // Each grade case unchecks the previous button, stores the new index and checks that
        // button, so one button stays checked. Tapping grade_four while checkedIndex is 0 unchecks
        // button 0 and sets 3, and submit then sends "04".
        switch (v.getId()) {
            case R.id.grade_one:
                gradeButtons[checkedIndex].setChecked(false);
                checkedIndex = 0;
                gradeButtons[checkedIndex].setChecked(true);
                break;
            case R.id.grade_two:
                gradeButtons[checkedIndex].setChecked(false);
                checkedIndex = 1;
                gradeButtons[checkedIndex].setChecked(true);
                break;
            case R.id.grade_three:
                gradeButtons[checkedIndex].setChecked(false);
                checkedIndex = 2;
                gradeButtons[checkedIndex].setChecked(true);
                break;
            case R.id.grade_four:
                gradeButtons[checkedIndex].setChecked(false);
                checkedIndex = 3;
                gradeButtons[checkedIndex].setChecked(true);
                break;
            case R.id.grade_five:
                gradeButtons[checkedIndex].setChecked(false);
                checkedIndex = 4;
                gradeButtons[checkedIndex].setChecked(true);
                break;
            case R.id.grade_six:
                gradeButtons[checkedIndex].setChecked(false);
                checkedIndex = 5;
                gradeButtons[checkedIndex].setChecked(true);
                break;
            case R.id.grade_seven:
                gradeButtons[checkedIndex].setChecked(false);
                checkedIndex = 6;
                gradeButtons[checkedIndex].setChecked(true);
                break;
            case R.id.grade_eight:
                gradeButtons[checkedIndex].setChecked(false);
                checkedIndex = 7;
                gradeButtons[checkedIndex].setChecked(true);
                break;
            case R.id.grade_nine:
                gradeButtons[checkedIndex].setChecked(false);
                checkedIndex = 8;
                gradeButtons[checkedIndex].setChecked(true);
                break;
            case R.id.btn_complete:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in createContentView, so the selection survives rotation or process
        // recreation.
        outState.putInt("checkedIndex", checkedIndex);
        super.onSaveInstanceState(outState);
    }
}
