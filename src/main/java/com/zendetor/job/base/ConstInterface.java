/*
 * Integer codes for two resume states, kept as interface constants.
 */
package com.zendetor.job.base;

public interface ConstInterface {
    int RESUME_NONE = 1001;
    int RESUME_CHECK_FAIL = 1002;
}
