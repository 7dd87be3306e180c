// Stand-in for the company's RocketMQ (Aliyun ONS) client (no broker here): logs each sent message.
package com.quatatec.utils.rocketutils;

import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.SendResult;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RocketMQClient {
    private static final Logger log = LoggerFactory.getLogger(RocketMQClient.class);

    public SendResult sendMessage(Message message) {
        // Nothing is sent; the id is a random UUID, and the result holds only topic and id.
        message.setMsgID(UUID.randomUUID().toString().replace("-", ""));
        log.info("RocketMQClient-sendMessage-info,topic:{},tag:{},msgId:{},body:{}", message.getTopic(), message.getTag(),
                message.getMsgID(), new String(message.getBody(), StandardCharsets.UTF_8));
        SendResult sendResult = new SendResult();
        sendResult.setTopic(message.getTopic());
        sendResult.setMessageId(message.getMsgID());
        return sendResult;
    }
}
