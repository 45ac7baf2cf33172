/*
 * Supplies user and chat values on invoke by kind. These are a ChatSourceHolder, the site's user
 * URL, or PLYUserAttributeType.a's result.
 */
package app.di;

import app.chat.ChatSourceHolder;

import auth.session.SiteSession;

import chat.ChatClient;

import io.fenteno.storage.userData.PLYUserAttributeType;

import kotlin.jvm.functions.Function0;

public final class UserProvider implements Function0 {
    public final int kind;

    public UserProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Wraps the ChatClient held in AppDependencies.settingsStore, so this branch needs
                // that lazy value to resolve to a ChatClient.
                return new ChatSourceHolder((ChatClient) AppDependencies.settingsStore.getValue());
            case 1:
                return SiteSession.getConfig().userUrl;
            default:
                return PLYUserAttributeType.a();
        }
    }
}
