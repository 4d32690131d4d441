package com.jaldeto.fingerexpo.home.entity;

import java.io.Serializable;

/**
 * One entry of AnswerEntity's answer_info (no fields are read).
 */
public class QuestionnaireEntity implements Serializable {
}
