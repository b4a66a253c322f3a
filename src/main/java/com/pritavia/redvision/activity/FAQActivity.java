/*
 * Shows a fixed list of support questions and answers in a RecyclerView inside a ScrollView.
 * onCreate fills two parallel arrays, copies them pair by pair into two lists and hands both lists
 * to FaqAdapter.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.FaqAdapter;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends Activity{

    private ScrollView scrollView;
    private RecyclerView recyclerView;
    private List<String> questionList = new ArrayList<>();
    private List<String> answerList = new ArrayList<>();
    String[] questions;
    String[] answers;

    /**
     * Must run before onCreate sets the adapter, since it finds the RecyclerView and gives it a
     * vertical layout.
     */
    private void setupViews() {
        scrollView = (ScrollView) findViewById(R.id.faq_scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.faq_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        scrollView.setFocusableInTouchMode(true);
        // Lets the scroll view's children take focus before the scroll view does.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setupViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        // The loop below walks questions.length and reads answers at the same index, so both
        // arrays must keep the same length and order; a shorter answers array would throw
        // ArrayIndexOutOfBoundsException.
        questions = new String[]{
                "I am using FundDesk web application but can’t login in mobile app.",
                "I know FundDesk mobile app User Name but forgot password.",
                "My Financial Advisor does not use FundDesk Platform."};

        answers = new String[]{"Ask your Financial Advisor to enable mobile app for you.",
                "Simply, Click on forgot password and provide user name, we will send you the username & password on your registered email id.",
                "Please ask your Financial Advisor to get in touch with us for registration, email us at query@helpdesk.example."};
        for (int i = 0; i < questions.length; i++) {
            questionList.add(questions[i]);
            answerList.add(answers[i]);
        }

        // The adapter receives both filled lists, keeping question and answer at matching
        // positions.
        RecyclerView.Adapter<FaqAdapter.ViewHolder> adapter = new FaqAdapter(this, questionList, answerList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
