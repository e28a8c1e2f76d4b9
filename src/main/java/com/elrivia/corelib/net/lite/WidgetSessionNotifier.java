package com.elrivia.corelib.net.lite;

import com.elrivia.corelib.net.session.SessionNotifier;

/**
 * 위젯 세션 상태 통보 (메인 세션과 같은 형태). 메인 쓰레드에서 불린다.
 */
public abstract class WidgetSessionNotifier extends SessionNotifier
{
}
