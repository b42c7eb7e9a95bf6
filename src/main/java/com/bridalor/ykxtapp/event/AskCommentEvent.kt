/*
 * Carries no fields, so only its type tells instances apart.
 */
package com.bridalor.ykxtapp.event

class AskCommentEvent
