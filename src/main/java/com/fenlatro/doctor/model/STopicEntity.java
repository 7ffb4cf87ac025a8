/*
 * Wrapper holding one TopicList.TopicEntity, null until setTopic is called, with no logic of its
 * own.
 */
package com.fenlatro.doctor.model;

public class STopicEntity {

    private TopicList.TopicEntity topic;

    public TopicList.TopicEntity getTopic() {
        return topic;
    }

    public void setTopic(TopicList.TopicEntity topic) {
        this.topic = topic;
    }


}
