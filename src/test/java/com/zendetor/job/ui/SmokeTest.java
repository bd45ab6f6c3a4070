package com.zendetor.job.ui;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends ScreenTest {
    @Test
    public void job() {
        for (int style = 1; style <= 3; style++) {
            login(101, style, 1);
            JobDetailActivity.skipTo(app, 1);
            JobDetailActivity a = open(JobDetailActivity.class);
            until(() -> a.mJobDetailBean != null);
            idle();
            System.out.println("STYLE " + style + "\n" + texts(a.getWindow().getDecorView()));
        }
    }

    @Test
    public void company() {
        for (int style = 1; style <= 3; style++) {
            login(101, 1, style);
            CompanyDetailActivity.Companion.skipTo(app, 1);
            CompanyDetailActivity a = open(CompanyDetailActivity.class);
            idle();
            System.out.println("CSTYLE " + style + "\n" + texts(a.getWindow().getDecorView()));
        }
    }
}
