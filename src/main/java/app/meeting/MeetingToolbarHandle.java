package app.meeting;

import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.IToolbarHandle;

/** The toolbar handle of the video-meeting screen, given to the meeting SDK's ToolBarMenuProxy (SDK default toolbar). */
public class MeetingToolbarHandle implements IToolbarHandle {
}
