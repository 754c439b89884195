/*
 * Sets the title and holds a UserRankFragment in its content frame.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.UserRankFragment;

/**
 * The sign-in ranking: users in order of their sign-in streak, the user's own row marked.
 */
public class RankingActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_ranking);
    }

    @Override
    protected void initData() {
        setTitle("签到排行");
        // After recreation, the fragment manager restores the fragment already in the frame, so a
        // new one is added only when the frame is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, UserRankFragment.newInstance(0))
                    .commit();
        }
    }

    @Override
    protected void initEvents() {
    }
}
