/*
 * Builds Retrofit service proxies for the mobile API, each over a newly built OkHttp client. The
 * live client passes requests to the network with a JSON content type, the device name as user
 * agent and 30 second timeouts. Two mock clients never reach the network: each answers every
 * request with status 200 and a bundled asset, either a JPEG or game JSON. assetsService and
 * gameService use a mock only while the application reports debug mode, and the other services
 * always use the live client. Every service call builds a new client, Retrofit instance and
 * callback executor, and nothing is kept between calls.
 */
package api;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.logging.HttpLoggingInterceptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    /**
     * Static stream helpers that the image mock uses to load the whole asset into memory.
     */
    public static class IoUtils {

        /**
         * Copies all data from the input stream to the output stream
         * using a buffer of 1000 KiB.
         *
         * @param in the input stream
         * @param out the output stream
         * @return number of bytes actually copied
         *
         * @throws IOException if an error occurs
         */
        public static long copyStream( BufferedInputStream in, BufferedOutputStream out ) throws IOException {
            // 1000 * 1024 = 1,024,000 bytes, allocated again on every call, so even a small asset
            // briefly costs about 1 MB of heap.
            final int buffersize = 1000 * 1024;
            final byte[] buffer = new byte[buffersize];
            long bytesCopied = 0L;

            int read = in.read( buffer );
            // Only -1 ends the loop. Counts are summed into a long, so totals beyond
            // Integer.MAX_VALUE still add up correctly.
            while ( read != -1 ) {
                out.write( buffer, 0, read );
                bytesCopied += read;
                read = in.read( buffer );
            }
            return bytesCopied;
        }

        /**
         * Reads all bytes from the input stream. Does not close the stream.
         *
         * @param is The stream to read from.
         *
         * @return All bytes read from the stream.
         * @throws IOException if an error occurs during reading.
         */
        public static byte[] readAllBytes( BufferedInputStream is ) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream( baos );
            IoUtils.copyStream( is, bos );
            // Without this flush, the bytes still sitting in the BufferedOutputStream would be
            // missing from the returned array.
            bos.flush();
            return baos.toByteArray();
        }
    }

    /**
     * Answers every request with the bundled image asset and adds a body log interceptor.
     *
     * @return An okHttp client used to create the retrofit instance.
     */
    private OkHttpClient createImageMockClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The interceptor never calls chain.proceed, so the request is never sent and every URL
        // gets the same image.
        builder.addInterceptor( new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                // Opened through the application singleton's assets. If the asset is missing, open
                // throws IOException, and the Retrofit call fails with it.
                InputStream inputStream = CrimeApplication.getInstance().getApplicationContext().getAssets().open( "hg_salon.jpg" );
                final byte[] bytes;

                try ( BufferedInputStream bis = new BufferedInputStream( inputStream ) ) {
                    bytes = IoUtils.readAllBytes( bis );
                    bis.close();
                }

                // Response.Builder needs a request, protocol, code and message before build. The
                // chain's own request is attached so the response matches the call that asked for
                // it.
                return new Response.Builder()
                        .code(200)
                        .message( "BILD" )
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_0 )
                        .body( ResponseBody.create( MediaType.parse("image/jpeg"), bytes))
                        .header( "content-type", "image/jpeg" )
                        .build();
            }
        } );

        HttpLoggingInterceptor httpLogInterceptor = new HttpLoggingInterceptor();
        httpLogInterceptor.setLevel( HttpLoggingInterceptor.Level.BODY );
        builder.interceptors().add( httpLogInterceptor );

        return builder.build();
    }

    /**
     * Answers every request with the bundled game JSON asset and adds a body log interceptor.
     *
     * @return An okHttp client used to create the retrofit instance.
     */
    private OkHttpClient createJsonMockClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Answers every request with the text of gameMock.json instead of forwarding it.
        builder.addInterceptor( new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                InputStream inputStream = CrimeApplication.getInstance().getApplicationContext().getAssets().open( "gameMock.json" );
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine strips line terminators, and one "\n" is appended per line. A CRLF file
                // therefore comes back with LF only and always ends in a newline.
                while (( line = br.readLine()) != null ) {
                    sb.append(line+"\n");
                }
                br.close();
                // The full JSON text is also set as the status message. The body uses the platform
                // default charset, which is the same charset the reader decoded with.
                return new Response.Builder()
                        .code(200)
                        .message( sb.toString() )
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_0 )
                        .body( ResponseBody.create( MediaType.parse("application/json"), sb.toString().getBytes() ))
                        .header( "content-type", "application/json" )
                        .build();
            }
        } );

        HttpLoggingInterceptor httpLogInterceptor = new HttpLoggingInterceptor();
        httpLogInterceptor.setLevel( HttpLoggingInterceptor.Level.BODY );
        builder.interceptors().add( httpLogInterceptor );

        return builder.build();
    }

    /**
     * Sets the JSON content type and the device name as user agent on all requests
     * and applies 30 second timeouts.
     * @return An okHttp client used to create the retrofit instance.
     */
    private OkHttpClient createLiveClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor( new Interceptor() {

            @Override
            public Response intercept( Chain chain ) throws IOException {

                Request original = chain.request();

                // Rebuilds the URL with no changes, so the request keeps its original address and
                // query.
                HttpUrl url = original.url().newBuilder()
                        .build();

                // header replaces any existing value of the same name. The method and body are
                // copied unchanged, so POST bodies still go out.
                Request.Builder requestBuilder = original.newBuilder()
                        .url( url )
                        .header( "Content-Type", "application/json" )
                        .header( "User-Agent", CrimeApplication.getDeviceName() )
                        .method( original.method(), original.body() );

                Request request = requestBuilder.build();
                return chain.proceed( request );
            }
        } );

        // Each phase fails with a timeout exception after 30 seconds of no progress. The limit is
        // per phase, not a limit on the whole call.
        builder.connectTimeout( 30, TimeUnit.SECONDS )
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        HttpLoggingInterceptor httpLogInterceptor = new HttpLoggingInterceptor();
        httpLogInterceptor.setLevel( HttpLoggingInterceptor.Level.BODY );

        return builder.build();
    }

    /**
     * Retrofit requires the base URL to end with "/". Relative paths such as "api/mobile/2.1/game"
     * resolve against it. Enqueued callbacks run on a new single-thread executor rather than the
     * Android main thread, so UI work must be posted back.
     */
    private Retrofit buildRetrofit( OkHttpClient okHttpClient ){
        return new Retrofit.Builder()
                .baseUrl( CrimeApplication.getInstance().getString( R.string.cfg_base_url ) )
                .addConverterFactory( GsonConverterFactory.create() )
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .client( okHttpClient )
                .build();
    }

    public AssetsApi assetsService() {

        // The debug flag is read once, at creation. A proxy made before a mode change keeps its
        // old client.
        boolean useMocks = CrimeApplication.getInstance().isDebugMode();

        OkHttpClient httpClient = useMocks ? createImageMockClient() : createLiveClient();

        Retrofit retrofit = buildRetrofit( httpClient );
        return retrofit.create( AssetsApi.class );
    }

    /**
     * Always live, even in debug mode.
     */
    public ConfigApi configService() {

        OkHttpClient httpClient = createLiveClient();
        Retrofit retrofit = buildRetrofit( httpClient );
        return retrofit.create( ConfigApi.class );
    }

    public GameApi gameService() {

        boolean useMocks = CrimeApplication.getInstance().isDebugMode();

        OkHttpClient httpClient = useMocks ? createJsonMockClient() : createLiveClient();

        Retrofit retrofit = buildRetrofit( httpClient );
        return retrofit.create( GameApi.class );
    }

    public LocationApi locationService() {
        OkHttpClient httpClient = createLiveClient();
        Retrofit retrofit = buildRetrofit( httpClient );
        return retrofit.create( LocationApi.class );
    }

    public AuthApi authService() {
        OkHttpClient httpClient = createLiveClient();
        Retrofit retrofit = buildRetrofit( httpClient );
        return retrofit.create( AuthApi.class );
    }

    public NotificationApi notificationService(){
        OkHttpClient httpClient = createLiveClient();
        Retrofit retrofit = buildRetrofit( httpClient );
        return retrofit.create( NotificationApi.class );
    }

    /**
     * Returns the live Retrofit without binding an interface, so callers can create other services
     * or use its converters.
     */
    public Retrofit retrofitInstance(){
        OkHttpClient httpClient = createLiveClient();
        return buildRetrofit( httpClient );
    }

    public DrataDorApi drataDorService() {
        OkHttpClient httpClient = createLiveClient();
        Retrofit retrofit = buildRetrofit( httpClient );
        return retrofit.create( DrataDorApi.class );
    }
}
