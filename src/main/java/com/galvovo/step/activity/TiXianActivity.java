package com.galvovo.step.activity;

/**
 * 提现/攻略网页: the same web screen as EventActivity, started with the extras "title" and "url".
 */
public class TiXianActivity extends EventActivity {
}
