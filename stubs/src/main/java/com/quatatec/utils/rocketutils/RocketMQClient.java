// Stand-in for the company's RocketMQ (Aliyun ONS) client (no broker here): keeps each sent message in memory.
package com.quatatec.utils.rocketutils;

import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.SendResult;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RocketMQClient {
    private static final Logger log = LoggerFactory.getLogger(RocketMQClient.class);

    private final List<Message> sent = new CopyOnWriteArrayList<>();

    public SendResult sendMessage(Message message) {
        message.setMsgID(UUID.randomUUID().toString().replace("-", ""));
        sent.add(message);
        log.info("RocketMQClient-sendMessage-info,topic:{},tag:{},msgId:{},body:{}", message.getTopic(), message.getTag(),
                message.getMsgID(), new String(message.getBody(), StandardCharsets.UTF_8));
        SendResult sendResult = new SendResult();
        sendResult.setTopic(message.getTopic());
        sendResult.setMessageId(message.getMsgID());
        return sendResult;
    }
}
