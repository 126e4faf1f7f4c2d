package app.project;

import http.JsonResponseHandler;

/** Answer of a study-progress request (stage contents or one item's progress), JSON in onSuccess. */
public abstract class StudyProgressCallback extends JsonResponseHandler {
}
