package com.zalvodex.guorentong.myapplication.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ApiUrls;

/** My to-do items: asked from the backend, delivered on the view model's LiveData. */
@RunWith(RobolectricTestRunner.class)
public class TodoThingViewModelTest {

    @Test
    public void loadsMyTodoItems() throws Exception {
        backend.BackendStandIn.start();
        TodoThingViewModel viewModel = new TodoThingViewModel();
        viewModel.requestTodoThing(ApiUrls.getInstance().todoThingUrl(RuntimeEnvironment.getApplication()));
        // Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each round so a
        // value posted to the main thread is delivered; if none arrives, bean stays null and the
        // next assertion throws a NullPointerException.
        for (int i = 0; i < 500 && viewModel.getTodoLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        TodoThingResponseBean bean = viewModel.getTodoLiveData().getValue();
        assertEquals(2, bean.getData().size());
        assertEquals("完成第一章学习", bean.getData().get(0).getContent());
    }
}
