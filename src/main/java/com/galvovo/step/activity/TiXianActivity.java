package com.galvovo.step.activity;

/**
 * The withdrawal and guide web page: the same web screen as EventActivity, started with the extras "title" and "url".
 */
public class TiXianActivity extends EventActivity {
}
