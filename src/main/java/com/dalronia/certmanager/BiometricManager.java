package com.dalronia.certmanager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import java.util.concurrent.Executor;

/**
 * @brief BiometricBuilder 설정으로 지문 인증창(BiometricPrompt)을 띄우고 결과를 FingerprintCertManager 로 넘긴다
 * 인증창에는 builder 의 cipher 를 CryptoObject 로 실어 인증에 묶인 키가 인증 후에만 쓰이게 한다.
 */
public class BiometricManager {

    private final FingerprintCertManager.BiometricBuilder mBuilder;
    private BiometricPrompt mBiometricPrompt;

    public BiometricManager(FingerprintCertManager.BiometricBuilder builder) {
        mBuilder = builder;
    }

    /**
     * @brief 인증창을 띄운다. 결과는 fcm 의 onAuthenticationSucceeded/Error/Failed 로 전달된다
     * @param fcm: 결과를 받을 FingerprintCertManager
     */
    public void authenticate(final FingerprintCertManager fcm) {
        // 콜백은 메인 스레드에서 받는다
        final Handler handler = new Handler(Looper.getMainLooper());
        Executor executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };

        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                fcm.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                fcm.onAuthenticationSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                fcm.onAuthenticationFailed();
            }
        };

        // Fragment 가 지정되어 있으면 Fragment 기준으로, 아니면 FragmentActivity 기준으로 띄운다
        if (mBuilder.fragment != null) {
            mBiometricPrompt = new BiometricPrompt(mBuilder.fragment, executor, callback);
        } else {
            mBiometricPrompt = new BiometricPrompt(mBuilder.fragmentActivity, executor, callback);
        }

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(mBuilder.title)
                .setSubtitle(mBuilder.subtitle)
                .setDescription(mBuilder.description)
                .setNegativeButtonText(mBuilder.negativeButtonText)
                .build();

        if (mBuilder.cipher != null) {
            mBiometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(mBuilder.cipher));
        } else {
            mBiometricPrompt.authenticate(promptInfo);
        }
    }

    /**
     * @brief 진행 중인 인증창을 닫는다
     */
    public void cancelAuthentication() {
        if (mBiometricPrompt != null) {
            mBiometricPrompt.cancelAuthentication();
        }
    }
}
