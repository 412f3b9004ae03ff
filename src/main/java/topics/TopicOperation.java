/*
 * Pairs an operation letter with a topic name and builds the queue key joining them with "!".
 * TopicSubscriber matches waiting tasks by that exact string.
 */
package topics;

/**
 * A topic subscribe ("S") or unsubscribe ("U") to be sent to the messaging service.
 */
public final class TopicOperation {
    public final String operation;
    public final String topic;
    /** How the operation is queued, e.g. "S!news". */
    public final String serialized;

    public TopicOperation(String operation, String topic) {
        this.operation = operation;
        this.topic = topic;
        this.serialized = operation + "!" + topic;
    }
}
