/*
 * Withdrawal screen. initData shows the balance passed by the caller and finds the amount field.
 * The submit button parses the amount and hands it to the presenter with the user id. The
 * presenter answers with onWithdrawSuccess, which returns RESULT_OK and closes the screen, or with
 * showError, which leaves the screen open.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.CardContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CardPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.solvimex.kerkrstudent.R;

import java.text.DecimalFormat;

/**
 * Withdraws money from the scholarship wallet: WalletActivity opens it with what can be withdrawn
 * ("money"); the server takes the amount asked for, or refuses it.
 */
public class WithdrawActivity extends BaseActivity implements CardContract.CardView {

    private CardContract.CardPresenter presenter;
    private EditText etMoney;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void initData() {
        setTitle("提现");
        presenter = new CardPresenterImpl(this);
        // Without the extra, the balance shows as 0.0.
        double balance = getIntent().getDoubleExtra("money", 0);
        ((TextView) findViewById(R.id.tv_balance)).setText(
                getString(R.string.withdraw_balance, new DecimalFormat("##0.0").format(balance)));
        etMoney = findViewById(R.id.et_money);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            double money;
            try {
                money = Double.parseDouble(etMoney.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.show("请输入提现金额");
                return;
            }
            presenter.withdraw(UserManager.getInstance().getUserId(), money);
        });
    }

    @Override
    public void onWithdrawSuccess(BaseResp resp) {
        ToastUtils.show(resp.getMessage());
        // RESULT_OK lets the opening screen know the withdrawal went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(int code, String message) {
        ToastUtils.show(message);
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }
}
