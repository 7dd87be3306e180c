/*
 * Starts the Spring Boot application, scanning components under com.quatatec rather than only this
 * package. It registers the interfaces of the common mapper package as MyBatis mappers, so they
 * can be injected as beans.
 */
package com.quatatec.tiktokmembers;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.quatatec")
@MapperScan("com.quatatec.tiktokmembers.common.mapper")
public class TiktokMembersApplication {

    public static void main(String[] args) {
        SpringApplication.run(TiktokMembersApplication.class, args);
    }
}
