/*
 * Runs sign-up as three steps shown in one container: account creation (0), location (1) and grade
 * choice (2). initData creates the fragments once, passing the "type_code" extra (default 11) to
 * RegisterFragment, then opens the step named by the "index" extra (default 0). showStep swaps the
 * fragment, sets the title and invalidates the menu so onPrepareOptionsMenu can relabel the next
 * button. Steps move forward through that button or through onStepChange from the fragments; back
 * and home step from 2 to 1 and otherwise leave the screen the default way.
 */
package com.solvimex.kerkrstudent.ui.activity;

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

public class SignUpActivity extends BaseActivity implements OnStepChangeListener{

    private boolean isFirstStep = true;

    private RegisterFragment registerFragment;
    private LocationFragment locationFragment;
    private GradeChoiceFragment gradeChoiceFragment;
    private final  FragmentManager fragmentManager = getSupportFragmentManager();
    private int currentStep = 0;

    @Override
    protected int getMenuID() {
        return R.menu.menu_sign_up;
    }

    @Override
    protected void initContentView() {
        SDKInitializer.initialize(getApplication());
        setContentView(R.layout.activity_sign_up);
    }

    @Override
    protected void initData() {
       int type = getIntent().getIntExtra("type_code",11);
        mToolbar.setNavigationIcon(R.drawable.ic_action_close);
        if(registerFragment==null) {
            registerFragment = RegisterFragment.newInstance(type);
        }
        if(locationFragment==null){
            locationFragment = LocationFragment.newInstance();
        }
        if (gradeChoiceFragment==null){
            gradeChoiceFragment = GradeChoiceFragment.newInstance();
        }
        currentStep = getIntent().getIntExtra("index",0);
        showStep(currentStep);
    }

    @Override
    protected void initEvents() {

    }

    private void showStep(int step){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // currentStep is stored before the switch so the menu and the back handling see the new
        // step.
        currentStep =step;
        switch (step){
            case 0:
                setTitle("创建账户");
                transaction.replace(R.id.fl_content,registerFragment);
                transaction.commit();
                break;
            case 1:
                setTitle("定位");
                transaction.replace(R.id.fl_content,locationFragment);
                transaction.commit();
                break;
            case 2:
                setTitle("选择年级");
                transaction.replace(R.id.fl_content, gradeChoiceFragment);
                transaction.commit();
                break;
            // Pressing next on step 2 arrives here as step 3: no fragment changes and currentStep
            // returns to 2, so the grade page stays and keeps its complete label.
            case 3:
                currentStep = 2;
                break;
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onStepChange(int step) {
        showStep(step);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.menu_next_step){
                // Pre-increment moves 0 to 1 and 1 to 2; from 2 it produces 3, which showStep
                // treats as staying on 2.
                showStep(++currentStep);
        }else if(item.getItemId()== android.R.id.home){
            // Only the grade step goes back inside the activity; steps 0 and 1 fall through to the
            // default home handling.
            if(currentStep==2){
                showStep(--currentStep);
            }else {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if(currentStep==2){
            showStep(--currentStep);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title changes only when the first menu item is the next button, labelled complete on
        // the last step.
        if(menu.hasVisibleItems()&&menu.getItem(0).getItemId()==R.id.menu_next_step){
            if(currentStep==2){
                menu.getItem(0).setTitle(R.string.label_complete);
            }else {
                menu.getItem(0).setTitle(R.string.next_step);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
