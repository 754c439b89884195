/*
 * Runs sign-up as three steps shown one at a time in a single container: account creation (0),
 * location (1) and grade choice (2). showStep swaps in the step's fragment, sets the title and
 * refreshes the menu. The first step comes from the intent's index extra. After that, the menu's
 * next item and the fragments, through onStepChange, move forward. Back and home return from step
 * 2 to step 1 and otherwise leave the activity.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.mapapi.SDKInitializer;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.common.listener.OnStepChangeListener;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.GradeChoiceFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.LocationFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.RegisterFragment;

public class SignUpActivity extends BaseActivity implements OnStepChangeListener {

    private final FragmentManager fragmentManager = getSupportFragmentManager();
    private RegisterFragment registerFragment;
    private LocationFragment locationFragment;
    private GradeChoiceFragment gradeFragment;
    /**
     * Holds the step last passed to showStep; a request for step 3 is stored as 2.
     */
    private int currentStep;
    private boolean isFirstStep = true;

    private void showStep(int step) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Set before the switch, so a step with no case is still recorded even though no fragment
        // changes.
        currentStep = step;
        switch (step) {
            case 0:
                setTitle("创建账户");
                transaction.replace(R.id.fl_content, registerFragment);
                transaction.commit();
                break;
            case 1:
                setTitle("定位");
                transaction.replace(R.id.fl_content, locationFragment);
                transaction.commit();
                break;
            case 2:
                setTitle("选择年级");
                transaction.replace(R.id.fl_content, gradeFragment);
                transaction.commit();
                break;
            // Pressing next on the last step arrives here as 3. The step is held at 2 and no
            // transaction is committed, so the grade fragment stays.
            case 3:
                currentStep = 2;
                break;
            default:
                break;
        }
        // Rebuilds the menu so onPrepareOptionsMenu can relabel the next item for the new step.
        invalidateOptionsMenu(); // 触发menu更新
    }

    @Override
    public void onStepChange(int nextStep) {
        showStep(nextStep);
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_sign_up;
    }

    @Override
    protected void initContentView() {

        //使用地图sdk前需先初始化, 在setContentView()之前
        SDKInitializer.initialize(getApplication());
        setContentView(R.layout.activity_sign_up);
    }


    @Override
    protected void initData() {
        // Defaults to 11 when the caller passes no type code, and is handed to the register
        // fragment.
        int typeCode = getIntent().getIntExtra("type_code",11);
        /* 创建账号是onBackPressed时，使用X，意味着关闭窗口, 有别于前进箭头 */
        mToolbar.setNavigationIcon(R.drawable.ic_action_close);
        // Fragments are created once and then reused, so stepping back and forth keeps the same
        // instances.
        if (registerFragment == null) {
            registerFragment = RegisterFragment.newInstance(typeCode);
        }
        if (locationFragment == null) {
            locationFragment = LocationFragment.newInstance();
        }
        if (gradeFragment == null) {
            gradeFragment = GradeChoiceFragment.newInstance();
        }
        /* 初始化为创建账号fragment */
        currentStep = getIntent().getIntExtra("index", 0);
        showStep(currentStep);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onBackPressed() {
        /* 如果是完成当前资料界面，则返回上一个界面 */
        if (currentStep == 2) {
            currentStep--;
            showStep(currentStep);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /*
         * 当选择完成后，跳转到下一个fragment
         * 每次界面跳转时，都应调用invalidateOptionsMenu刷新Menu的状态
         */
        if (item.getItemId() == R.id.menu_next_step) {
            // Next on step 2 passes 3, which showStep turns back into 2.
            currentStep++;
            showStep(currentStep);
        } else if (item.getItemId() == android.R.id.home) { // Toolbar左上角返回按钮点击事件
            // Home behaves like back: step 2 returns to location, and other steps fall through to
            // the default handling.
            if (currentStep == 2) {
                currentStep--;
                showStep(currentStep);
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu.hasVisibleItems()) {
            // Only the first item is relabelled, and only when it is the next-step action. It
            // reads as complete on step 2 and as next on the other steps.
            if (menu.getItem(0).getItemId() == R.id.menu_next_step) {
                menu.getItem(0).setTitle(currentStep == 2 ? R.string
                        .label_complete : R.string.next_step);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
