package video;

import cn.jzvd.custom.AGVideo;

/**
 * 视频提供者
 */
public interface VideoProvider {

    /** 获取视频 */
    AGVideo getVideo2();

}
