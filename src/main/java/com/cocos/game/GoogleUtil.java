/*
 * Connects the game's script layer to Google sign-in and Google Play in-app purchasing. Handlers
 * registered on JsbBridgeWrapper for Ads_GoogleLogin, Ads_GoogleLoginOut and Ads_GooglePay start
 * each flow. Replies go back through EventToScriptUtil under the login and pay event names, as
 * pipe-separated strings whose first field is a status code. A payment request parses JSON and
 * makes sure a billing client exists and is connected. It then either looks up product details,
 * from a cache or by an asynchronous query, and launches a purchase, or queries owned purchases to
 * report or consume them. Sign-in finishes at once from a cached account, or later in
 * HandleSignInResult, given the task from the intent started with RC_SIGN_IN.
 */
package com.cocos.game;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.a.a.e_2;
import b.c.a.e.a_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.android.billingclient.api.r;
import com.cocos.lib.JsbBridgeWrapper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity, context, billing client, purchase listener and both caches are static and shared
 * by every instance; only jbw belongs to an instance.
 */
public class GoogleUtil {

    private static final String TAG = "GoogleUtil";

    /**
     * InitInfo fills this only while it is null, so the first activity and context passed in stay
     * in use even if later calls pass others.
     */
    private static Context mContext;
    private static AppActivity mActivity;
    /**
     * Built on the first Ads_GooglePay request that finds Play services, then reused; nothing in
     * this class sets it back to null.
     */
    private static c_2 billingClient;
    /**
     * Created together with billingClient, so its callback keeps the productId and payType of the
     * request that built it; later requests do not replace them.
     */
    private static n purchasesUpdatedListener;
    /**
     * Keyed by SkuDetails.a() and filled from query replies. An id already present is not
     * overwritten and nothing is removed, so a second purchase of the same id skips the query.
     */
    private static Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    /**
     * Same cache for the k-based path, keyed by k.b().
     */
    private static Map<String, k> productDetailsMap = new HashMap<String, k>();

    private static GoogleUtil sInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static GoogleUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleUtil();
        }
        return sInstance;
    }

    private JsbBridgeWrapper jbw = null;

    /**
     * Fetches JsbBridgeWrapper.getInstance() on first use and keeps it in jbw for later
     * registrations.
     */
    public JsbBridgeWrapper GetJsbBridgeWrapper() {
        if (jbw == null) {
            jbw = JsbBridgeWrapper.getInstance();
        }
        return jbw;
    }

    /**
     * 实现登入
     */
    public void InitLogin(AppActivity mActivity, Context mContext, GoogleSignInClient mGoogleSignInClient) {
        // Registers the Ads_GoogleLogin handler; the argument is only logged. Each event replies
        // -3 when Play services are missing, or reports an already signed-in account directly, or
        // starts the sign-in intent whose result is handled by HandleSignInResult.
        InitInfo(mActivity, mContext);

        GetJsbBridgeWrapper().addScriptEventListener("Ads_GoogleLogin", arg -> {
            Log.d(TAG, "InitLogin: " + arg);

            // IsGooglePlayServices may show a resolution dialog, but this request still ends here
            // with -3 and is not retried after the dialog.
            if (!IsGooglePlayServices()) {
                GoogleLoginSuccess( -3, null);
                return;
            }

            final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(GoogleUtil.mContext);
            // A cached account without a server auth code is treated as not signed in, so the user
            // goes through the sign-in intent again.
            if (account != null && account.getServerAuthCode() != null) {
                GoogleLoginSuccess( 1, account);
            } else {
                try {
                    final Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    // Starts from the static mActivity rather than the parameter; any exception
                    // while getting or starting the intent is reported as -2.
                    GoogleUtil.mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
                } catch (Exception e) {
                    GoogleLoginSuccess(-2, null);
                    e.printStackTrace();
                }
            }
        });
    }

    public void InitLoginOut(AppActivity mActivity, Context mContext, GoogleSignInClient mGoogleSignInClient) {
        InitInfo(mActivity, mContext);

        // Registers Ads_GoogleLoginOut, which sends no reply to the script on any path. Without
        // Play services it returns quietly with no dialog. It signs out only when a cached account
        // with a server auth code exists, and logs once the sign-out task completes.
        GetJsbBridgeWrapper().addScriptEventListener("Ads_GoogleLoginOut", arg -> {
            Log.d(TAG, "InitLoginOut: " + arg);
            if (!IsGooglePlayServicesNoShow()) {
                Log.d(TAG, "InitLoginOut: IsGooglePlayServicesNoShow");
                return;
            }
            final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(GoogleUtil.mContext);
            if (account != null && account.getServerAuthCode() != null) {
                mGoogleSignInClient.signOut().addOnCompleteListener(GoogleUtil.mActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d(TAG, "onComplete:signOut ");
                    }
                });
            }
        });
    }

    /**
     * Status 1 fetches the player's display name before replying; any other status shows a toast
     * and replies with no account. Statuses arriving here: 1 signed in, -1 from
     * HandleSignInResult, -2 from HandleSignInResult or a failed intent launch, -3 when Play
     * services are missing.
     */
    private void GoogleLoginSuccess(int status, GoogleSignInAccount account) { // 返回登入結果
        if (status == 1) {

            try {
                // The reply goes out from the completion listener, so for status 1 the script
                // hears back only after the player lookup ends. A failed task or a thrown
                // exception sends an empty name, which googleLoginSendToLua then replaces with the
                // given name.
                Games.getPlayersClient(mActivity, account)
                        .getCurrentPlayer()
                        .addOnCompleteListener(new OnCompleteListener<Player>() {
                            @Override
                            public void onComplete(@NonNull Task<Player> task) {

                                if (task.isSuccessful()) {
                                    Player player = task.getResult();
                                    Log.d(TAG, "GoogleLoginSuccess onComplete:getDisplayName " + player.getDisplayName());
                                    googleLoginSendToLua(player.getDisplayName(), status, account);
                                } else {
                                    Log.d(TAG, "GoogleLoginSuccess onComplete: task.getResult().getDisplayName() error ");
                                    googleLoginSendToLua("", status, account);
                                }

                            }
                        });
            } catch (Exception e) {
                googleLoginSendToLua("", status, account);
                Log.d(TAG, "GoogleLoginSuccess: " + e.getMessage());
            }

        } else {
            // One of three messages picked by status: -1 and -2 each have their own, and every
            // other status, such as -3, keeps this default.
            String message = "لا يتم اعتماد هذا الجهاز";
            if (status == -1) {
                message = "تم إلغاء تسجيل دخول المستخدم";
            } else if (status == -2) {
                message = "استثناء في تسجيل الدخول";
            }
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            googleLoginSendToLua("", status, account);
        }
    }
    private void googleLoginSendToLua(String displayName, int status, GoogleSignInAccount account) { // 返回登入帳號資訊

        // Both message shapes carry six separators, so the script always gets seven fields and the
        // sixth is always empty. With no account this gives "-3||||||", and with one it reads like
        // "1|id|code|Name|token||adid".
        String msg = status + "||" + "|" + "|" + "|" + "|";
        // With an account the message is rebuilt; a null id, server auth code or token is
        // concatenated as the text null, not as an empty field.
        if (account != null) {

            String adid = e_2.a();
            // An empty or null display name falls back to the account's given name, or to an empty
            // string when that is null too.
            if (displayName == null || displayName.isEmpty()) {
                if (account.getGivenName() == null) {
                    displayName = "";
                } else {
                    displayName = account.getGivenName();
                }
            }
            // Field order is status, account id, server auth code, display name, the token from
            // AdjustUtil, the empty field, then the value from e_2.a().
            msg = status + "|"
                    + account.getId() + "|"
                    + account.getServerAuthCode() + "|"
                    + displayName + "|"
                    + AdjustUtil.getInstance().getAdjustTrackerToken() + "||"
                    + adid;
        }

        // Replies under Ads_GoogleLogin, the same event name the login request came in on.
        EventToScriptUtil.getInstance().dispatchEventToScript("Ads_GoogleLogin", msg);
    }

    /**
     * Request code given to startActivityForResult for the sign-in intent.
     */
    private static final int RC_SIGN_IN = 9001;

    /**谷歌登入成功後*/
    public void HandleSignInResult(AppActivity mActivity, Context mContext, Task<GoogleSignInAccount> completedTask) {
        try {
            // InitInfo runs first so the static activity is set even when this is the first method
            // called, because GoogleLoginSuccess needs it for the toast and the player lookup.
            InitInfo(mActivity, mContext);
            Log.d(TAG, "HandleSignInResult: ");
            // getResult(ApiException.class) rethrows an ApiException when sign-in failed; other
            // failure types surface as unchecked exceptions and are not caught here.
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            GoogleLoginSuccess( 1, account);
        } catch (ApiException e) {
            Log.d(TAG, "HandleSignInResult: signInResult:failed code=" + e.toString());
            // Status code 12501 becomes -1 and every other code becomes -2; both reply with no
            // account.
            GoogleLoginSuccess(e.getStatusCode() == 12501 ? -1 : -2, null);
        }
    }

    /**
     * Fills each static field only while it is null, so the first non-null values win; a null
     * argument leaves the field unset until a later call supplies one.
     */
    private static void InitInfo(AppActivity mActivity, Context mContext) {
        if (GoogleUtil.mActivity == null){
            GoogleUtil.mActivity = mActivity;
        }
        if (GoogleUtil.mContext == null){
            GoogleUtil.mContext = mContext;
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Otherwise it shows the library's error
     * dialog with request code 10001 when the user can resolve the problem, or logs when not, and
     * returns false in both cases.
     */
    private boolean IsGooglePlayServices() {
        final GoogleApiAvailability mGoogleApiAvailability = GoogleApiAvailability.getInstance();
        final int result = mGoogleApiAvailability.isGooglePlayServicesAvailable(mActivity);
        if (result != ConnectionResult.SUCCESS) {
            if (mGoogleApiAvailability.isUserResolvableError(result)) {
                mGoogleApiAvailability.getErrorDialog(mActivity, result, 10001).show();
            } else {
                Log.d(TAG, "IsGooglePlayServices: This device is not supported");
            }
            return false;
        }
        return true;
    }

    /**
     * Same check as IsGooglePlayServices, but it shows nothing, so callers can fail without UI.
     */
    private boolean IsGooglePlayServicesNoShow() {
        final GoogleApiAvailability mGoogleApiAvailability = GoogleApiAvailability.getInstance();
        final int result = mGoogleApiAvailability.isGooglePlayServicesAvailable(mActivity);
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Picks the path for product lookups and owned-purchase queries. It returns true, selecting
     * the k-based calls, when billingClient.b("fff").b() is 0, and false selects the SkuDetails
     * ones. It dereferences billingClient, so it can only run after the client is built.
     */
    private boolean IsUseProductDetails() {
        return billingClient.b("fff").b() == 0;
    }
    /**
     * 实现支付
     */
    public void initGooglePay(AppActivity mActivity, Context mContext) {
        InitInfo(mActivity, mContext);

        // Registers Ads_GooglePay. The argument is JSON such as
        // {"sku_id":"gem_1","order_Id":"A7","pay_Type":1,"uid":"u9"}. A missing key or malformed
        // text throws before any billing work, and the final catch only logs it, so the script
        // gets no reply.
        GetJsbBridgeWrapper().addScriptEventListener("Ads_GooglePay", arg -> {
            try {
                JSONObject json = new JSONObject(arg);
                final String productId = json.getString("sku_id");
                final String orderId = json.getString("order_Id");
                final int payType = json.getInt("pay_Type"); //1:新订单，2：历史订单
                final String uid = json.getString("uid");
                // uid goes to a_2.d before any check runs, so this happens even when the request
                // then fails.
                a_2.d(uid);

                /// 检查有没有安装谷歌服务
                if (!IsGooglePlayServicesNoShow()) {
                    // 发送给lua平台
                    if (payType == 1) {
                        // Without Play services, only a new order (payType 1) gets a -3 reply; any
                        // other payType returns with no reply.
                        googlePaySuccess(-3, "", productId, "", payType);
                    }
                    return;
                }

                // 初始化控件
                if (billingClient == null) {

                    // Built once, together with the client, so this callback keeps the productId
                    // and payType of the request that created it.
                    purchasesUpdatedListener = new n() {
                        @Override
                        public void a(@NonNull g billingResult, @Nullable List<Purchase> purchases) {
                            onPurchasesUpdatedFun(billingResult, purchases, productId, payType);
                        }
                    };

                    billingClient = c_2.e(mActivity)
                            .c(purchasesUpdatedListener)
                            .b()
                            .a();
                }

                // 工具类不为空
                if (billingClient != null) {
                    // When c() is false, j starts the connection and the order continues inside
                    // its a() callback; otherwise the same payType branch runs at once. The branch
                    // below repeats the one inside the callback, so a change to one belongs in
                    // both.
                    if (!billingClient.c()) {

                        Log.d(TAG, "BillingClient: Start connection...");
                        // We can only use the client when the connection is finished
                        billingClient.j(new com.android.billingclient.api.e_2() {
                            @Override
                            public void a(@NonNull g billingResult) {

                                // Holds the log text for the failure path; the success path
                                // returns before it reaches the shared -3 reply.
                                String onBillingSetupFinishedFun = "";
                                if (billingResult != null) {
                                    Log.d(TAG, "BillingClient: Start connection..." + billingResult.b());
                                    // Only a result code of 0 continues the order. Any other code,
                                    // or a null result, logs and replies -3, for history requests
                                    // as well as new orders.
                                    if (billingResult.b() == 0) {

                                        if (payType == 1) {

                                            if (IsUseProductDetails()) {
                                                getGoogleProductDetail(productId, orderId, payType, uid);
                                            } else {
                                                getGoogleSkuDetail(productId, orderId, payType, uid);
                                            }

                                        } else {
                                            if (IsUseProductDetails()) {
                                                queryProductGoogleHistoryOrder();
                                            } else {
                                                queryGoogleHistoryOrder();
                                            }
                                        }
                                        return;

                                    } else {
                                        onBillingSetupFinishedFun = "onBillingSetupFinished--error==" + billingResult.a() + "====" + billingResult.b();
                                    }
                                } else {
                                    onBillingSetupFinishedFun = "onBillingSetupFinished: billingResult ==== null";
                                }

                                Log.d(TAG, onBillingSetupFinishedFun);
                                googlePaySuccess(-3, "", productId, "", payType);
                            }
                            @Override
                            public void b() {
                                Log.d(TAG, "onBillingServiceDisconnected");
                            }
                        });

                    } else {
                        if (payType == 1) {
                            if (IsUseProductDetails()) {
                                getGoogleProductDetail(productId, orderId, payType, uid);
                            } else {
                                getGoogleSkuDetail(productId, orderId, payType, uid);
                            }
                        } else {
                            if (IsUseProductDetails()) {
                                queryProductGoogleHistoryOrder();
                            } else {
                                queryGoogleHistoryOrder();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "initGooglePay=>json_error" + " " + e.toString());
            }
        });
    }

    /** 发送谷歌支付消息 */
    private void googlePaySuccess(int status, String orderToken, String skuId, String orderId, int payType) {

        // Status 1 sends "1|sku|order|token", e.g. "1|gem_1|o1|tok". Every other status sends the
        // code with three single-space fields, e.g. "-3| | | ", so skuId, orderId and orderToken
        // are dropped. payType is not part of either form.
        String msgToScript = status + "| | | ";
            if (status == 1) {
                msgToScript = status + "|" + skuId + "|" + orderId + "|" + orderToken;
                Log.d(TAG, "googlePaySuccess:handleSignInResult：" + msgToScript);
                EventToScriptUtil.getInstance().dispatchEventToScript("Ads_GooglePay", msgToScript);
            } else {
                EventToScriptUtil.getInstance().dispatchEventToScript("Ads_GooglePay", msgToScript);
            }
    }

    /**消耗商品*/
    private void consumeProduct(String token) {
        Log.d(TAG, "consumeProduct:::" + token);
        // Does nothing unless the client exists and c() is true, so a token passed while that
        // check fails is not consumed.
        if (billingClient != null && billingClient.c()) {
            final h consumeParams = h.b()
                    .b(token).a();
            // The listener reads the result code but acts on none, so the script is not told
            // whether consumption worked.
            final i consumeResponseListener = new i() {
                @Override
                public void a(@NonNull g billingResult, @NonNull String purchaseToken) {
                    billingResult.b();
                }
            };
            // 消耗商品
            billingClient.a(consumeParams, consumeResponseListener);
        }
    }

    /** 用一次性消费品进行购买 */
    private void launchGooglePay(SkuDetails skuDetailsCurr, String orderId, String uid) {
        // Builds the purchase request from the SkuDetails, passing orderId through c and the MD5
        // of uid through b. Only the result returned by d is logged; this method sends no reply.
        final f_2 billingFlowParams = f_2.a()
                .e(skuDetailsCurr)
                .c(orderId)
                .b(MD5Util.MD5Encode(uid, ""))
                .a();

        final g billingResult = billingClient.d(mActivity, billingFlowParams);
        Log.d(TAG, "launchGooglePay: BillingResponse " + billingResult.b() + " " + billingResult.a());
    }

    /** 用一次性消费品进行购买 */
    private void launchProductGooglePay(k productDetails, String orderId, String uid) {

        // Same request as launchGooglePay, except the details are wrapped as a one-item list of
        // f_2.b_2 entries before the request is built.
        final List<f_2.b_2> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                f_2.b_2.a()
                        .b(productDetails)
                        .a()
        );
        final f_2 billingFlowParams = f_2.a()
                .d(productDetailsParamsList)
                .c(orderId)
                .b(MD5Util.MD5Encode(uid, ""))
                .a();

        // Launch the billing flow
        final g billingResult = billingClient.d(mActivity, billingFlowParams);
        Log.d(TAG, "launchProductGooglePay: BillingResponse " + billingResult.b() + " " + billingResult.a());
    }


    /**更新商品详情，发起支付*/
    private void getGoogleSkuDetail(String productId, String orderId, int payType, String uid) {

        // A cached entry for the requested productId launches the purchase immediately with no
        // query.
        if (skuDetailsMap != null && skuDetailsMap.containsKey(productId)) {
            final SkuDetails curr_skuDetails = skuDetailsMap.get(productId);
            Log.d(TAG, "getGoogleSkuDetail skuDetailsMap => curr_skuDetails: ..." + curr_skuDetails);
            if (curr_skuDetails != null) {
                launchGooglePay(curr_skuDetails, orderId, uid);
            }
            return;
        }

        // Queries a single id of type "inapp"; the purchase launches from inside the callback.
        final List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        final q.a_2 params = q.c();
        params.b(skuList).c("inapp");

        billingClient.i(params.a(), new r() {

            @Override
            public void a(@NonNull g billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                Log.d(TAG, "getGoogleSkuDetail onSkuDetailsResponse:" + billingResult + ";skuDetailsList:" + skuDetailsList);
                // A null result here, or a null list below, returns without replying, so the
                // request stays unanswered.
                if (billingResult == null) {
                    Log.d(TAG, "getGoogleSkuDetail onSkuDetailsResponse: billingResult ==== null");
                    return;
                }
                final int responseCode = billingResult.b();
                final String debugMessage = billingResult.a();
                // Code 0 launches the purchase; 1 replies -1; -1 and 2 through 6 reply -3; 8 and
                // any other code reply -2.
                switch (responseCode) {
                    case 0:
                        if (skuDetailsList == null) {
                            Log.d(TAG, "getGoogleSkuDetail onSkuDetailsResponse: skuDetailsList ==== null");
                            return;
                        }

                        SkuDetails curr_skuDetails = null;

                        // Each non-null entry is cached under its a() id, and the last one seen is
                        // bought. An empty list leaves curr_skuDetails null, so nothing launches
                        // and no reply is sent.
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails == null) {
                                continue;
                            }

                            if (!skuDetailsMap.containsKey(skuDetails.a())) {
                                skuDetailsMap.put(skuDetails.a(), skuDetails);
                            }

                            curr_skuDetails = skuDetails;
                        }
                        // 如果商品详情对象不为空则开始支付
                        if (curr_skuDetails != null) {
                            Log.d(TAG, "getGoogleSkuDetail onSkuDetailsResponse => curr_skuDetails: ..." + curr_skuDetails);
                            launchGooglePay(curr_skuDetails, orderId, uid);
                        }
                        break;
                    case 1:
                        Log.d(TAG, "getGoogleSkuDetail onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                        googlePaySuccess(-1, "", productId, "", payType);
                        break;
                    case -1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        Log.d(TAG, "getGoogleSkuDetail onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                        googlePaySuccess(-3, "", productId, "", payType);
                        break;
                    case 8:
                    default:
                        Log.d(TAG, "getGoogleSkuDetail onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                        googlePaySuccess(-2, "", productId, "", payType);
                        break;
                }
            }
        });
    }

    /**更新商品详情，发起支付*/
    private void getGoogleProductDetail(String productId, String orderId, int payType, String uid) {

        // Same flow as getGoogleSkuDetail for the k-based path: a cache hit launches at once,
        // otherwise one "inapp" product is queried through f.
        if (productDetailsMap != null && productDetailsMap.containsKey(productId)) {
            final k curr_productDetails = productDetailsMap.get(productId);
            Log.d(TAG, "getGoogleProductDetail productDetailsMap => curr_skuDetails: ..." + curr_productDetails);
            if (curr_productDetails != null) {
                launchProductGooglePay(curr_productDetails, orderId, uid);
            }
            return;
        }

        final List<o.b_2> productList = new ArrayList<>();
        productList.add(o.b_2.a()
                .b(productId) // 商品id与google后台设置的一致
                .c("inapp")
                .a());
        final o request = o.a()
                .b(productList)
                .a();
        // 异步查询商品详情
        billingClient.f(request, new l() {

            @Override
            public void a(@NonNull g billingResult, @NonNull List<k> productDetailsList) {
                Log.d(TAG, "getGoogleProductDetail onProductDetailsResponse:" + billingResult + ";productDetailsList:" + productDetailsList);
                if (billingResult == null) {
                    Log.d(TAG, "getGoogleProductDetail onProductDetailsResponse: billingResult ==== null");
                    return;
                }
                // Same code mapping as getGoogleSkuDetail: 0 launches, 1 replies -1, -1 and 2
                // through 6 reply -3, 8 and others reply -2.
                final int responseCode = billingResult.b();
                final String debugMessage = billingResult.a();
                switch (responseCode) {
                    case 0:
                        if (productDetailsList == null) {
                            Log.d(TAG, "getGoogleProductDetail onProductDetailsResponse: productDetailsList ==== null");
                            return;
                        }
                        k curr_productDetails = null;

                        // Entries are cached under k.b() and the last non-null one is bought; an
                        // empty list launches nothing and sends no reply.
                        for (k productDetails : productDetailsList) {
                            if (productDetails == null) {
                                continue;
                            }

                            if (!productDetailsMap.containsKey(productDetails.b())) {
                                productDetailsMap.put(productDetails.b(), productDetails);
                            }

                            curr_productDetails = productDetails;
                        }

                        // 如果商品详情对象不为空则开始支付
                        if (curr_productDetails != null) {
                            Log.d(TAG, "getGoogleProductDetail onProductDetailsResponse => curr_productDetails: ..." + curr_productDetails);
                            launchProductGooglePay(curr_productDetails, orderId, uid);
                        }
                        break;
                    case 1:
                        Log.d(TAG, "getGoogleProductDetail onProductDetailsResponse: " + responseCode + " " + debugMessage);
                        googlePaySuccess(-1, "", productId, "", payType);
                        break;
                    case -1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        Log.d(TAG, "getGoogleProductDetail onProductDetailsResponse: " + responseCode + " " + debugMessage);
                        googlePaySuccess(-3, "", productId, "", payType);
                        break;
                    case 8:
                    default:
                        Log.d(TAG, "getGoogleProductDetail onProductDetailsResponse: " + responseCode + " " + debugMessage);
                        googlePaySuccess(-2, "", productId, "", payType);
                        break;
                }
            }
        });
    }

    /**监听支付回调*/
    private void onPurchasesUpdatedFun(@NonNull g billingResult, @Nullable List<Purchase> purchases, String skuId, int payType) {
        // Handles updates from the listener built in initGooglePay; skuId and payType are the
        // values that listener captured.
        if (billingResult == null) {
            Log.d(TAG, "onPurchasesUpdatedFun: null BillingResult");
            googlePaySuccess(-3, "", skuId, "", payType);
            return;
        }

        // 获取更新状态
        int responseCode = billingResult.b();
        Log.d(TAG, "onPurchasesUpdatedFun: " + responseCode + " " + billingResult.a());
        switch (responseCode) {
            case 0: // 支付成功
                if (purchases != null) {
                    // Each purchase is reported as status 1, with e() as the token, the first
                    // entry of g() as the sku and b() as the order id; nothing is consumed here.
                    for (Purchase purchase : purchases) {
                        googlePaySuccess(1, purchase.e(), purchase.g().get(0), purchase.b(), payType);
                    }
                } else {
                    Log.d(TAG, "onPurchasesUpdatedFun: null purchase list");
                    googlePaySuccess(-3, "", skuId, "", payType);
                }
                break;
            case 1: // 用户点击了取消
                Log.d(TAG, "onPurchasesUpdatedFun: User canceled the purchase");
                googlePaySuccess(-1, "", skuId, "", payType);
                break;
            // Instead of replying, owned purchases are queried again. The script then hears of
            // this order only through that query's status 1 replies, or not at all if the item is
            // consumed there.
            case 7: // 已经被拥有
                Log.d(TAG, "onPurchasesUpdatedFun: The user already owns this item");

                if (IsUseProductDetails()) {
                    queryProductGoogleHistoryOrder();
                } else {
                    queryGoogleHistoryOrder();
                }
                break;
            // Code 5 and every code not listed above reply -1, the same as a cancel; no branch
            // here sends -2.
            case 5: // 开发者配置错误
                // Error code indicating that the API version is not supported.
                // Error code indicating invalid args to a method.
                googlePaySuccess(-1, "", skuId, "", payType);
                Log.d(TAG, "onPurchasesUpdatedFun: " + "Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            default:
                googlePaySuccess(-1, "", skuId, "", payType);
                break;
        }
    }

    /**查询未完成的支付订单且没有消耗的*/
    private void queryGoogleHistoryOrder() {
        // Queries owned "inapp" purchases through h. A purchase whose h() is true is consumed with
        // no reply; any other is reported as status 1. An empty or null list sends nothing.
        Log.d(TAG, "queryGoogleHistoryOrder: ");
        if (billingClient != null) {
            billingClient.h("inapp", new m() {
                @Override
                public void a(@NonNull g billingResult, @NonNull List<Purchase> list) {
                    if (list != null) {
                        for (Purchase purchase : list) {
                            if (purchase.h()) {
                                consumeProduct(purchase.e());
                            } else {
                                googlePaySuccess(1, purchase.e(), purchase.g().get(0), purchase.b(), 2);
                            }
                        }
                    }
                }
            });
        }
    }

    /**查询未完成的支付订单且没有消耗的*/
    private void queryProductGoogleHistoryOrder() {
        Log.d(TAG, "queryProductGoogleHistoryOrder: ");
        if (billingClient != null) {
            // The k-based version queries through g with params built from p, and reads the sku
            // from c() rather than g().
            billingClient.g(p.a().b("inapp").a(), new m() {
                @Override
                public void a(g billingResult, List<Purchase> list) {
                    for (Purchase purchase : list) {
                        if (purchase.h()) {
                            consumeProduct(purchase.e());
                        } else {
                            googlePaySuccess(1, purchase.e(), purchase.c().get(0), purchase.b(), 2);
                        }
                    }
                }
            });
        }
    }

    /**消耗已购买的订单*/
    public void handlePurchase(Purchase purchase) {
        // A purchase whose d() is 1 is consumed, and the reply comes from the consume callback. A
        // d() of 2 replies -4 at once, and any other d() value does nothing.
        if (purchase.d() == 1) {
            // 已购买
            final String skuId = purchase.g().get(0);
            final String orderId = purchase.b();
            Log.d(TAG, "handlePurchase: skuId:" + skuId);
            Log.d(TAG, "handlePurchase: orderId:" + orderId);
            Log.d(TAG, "handlePurchase: purchase" + purchase);
            final h consumeParams =
                    h.b()
                            .b(purchase.e())
                            .a();
            final i listener = new i() {
                @Override
                public void a(@NonNull g billingResult, @NonNull String purchaseToken) {
                    // The token sent is the one the consume callback returns. Result 0 replies 1,
                    // 1 replies -1, -2 replies -3, and anything else replies -2.
                    if (billingResult.b() == 0) {
                        googlePaySuccess(1, purchaseToken, skuId, orderId, 1);
                    } else if (billingResult.b() == 1) {
                        googlePaySuccess(-1, "", skuId, orderId, 1);
                    } else if (billingResult.b() == -2) {
                        googlePaySuccess(-3, "", skuId, orderId, 1);
                    } else {
                        googlePaySuccess(-2, "", skuId, orderId, 1);
                    }
                }
            };

            //消耗此订单
            billingClient.a(consumeParams, listener);
        } else if (purchase.d() == 2) {
            // The -4 reply carries no sku or order id; googlePaySuccess drops those fields for any
            // status other than 1 in any case.
            googlePaySuccess(-4, "", "", "", 1);
        }
    }


}
