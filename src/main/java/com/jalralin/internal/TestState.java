/*
 * Test states grouped by phase: control connection, register, init and run steps for down, ping,
 * up and traceroute, then result and terminal states.
 */
package com.jalralin.internal;

public enum TestState
{
    IDLE,
    
    CONNECT_CONTROL,
	REQUEST,
	WAIT,
	
    CONNECT,
    
    REGISTER_DOWN,
    INIT_DOWN,
    DOWN,

    REGISTER_PING,
    PING,
    
    REGISTER_UP,
    INIT_UP,
    UP,

    REGISTER_TRACEROUTE,
    INIT_TRACEROUTE,
    TRACEROUTE,
    
    RESULT,
    END,
    
    ERROR,
    ABORTED,
    
    REGISTER,
    INIT,
    RUN
}
