// Stand-in for the Gensee live SDK (com.gensee.media.IVideoIndication): a view that shows the room's video.
package com.gensee.media;

public interface IVideoIndication {
}
