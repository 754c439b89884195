package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The answer to deleting a feedback question.
 */
public class DeleteFeedbackBean extends BaseResp {
}
