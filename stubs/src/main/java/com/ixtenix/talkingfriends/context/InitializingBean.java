package com.ixtenix.talkingfriends.context;

/**
 * Stand-in for the framework's bean that its owner sets up once it is built.
 */
public interface InitializingBean {
    void afterPropertiesSet();
}
